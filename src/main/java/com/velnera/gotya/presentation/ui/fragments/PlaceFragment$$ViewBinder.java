/*
 * Binds and releases the four views a PlaceFragment needs from its layout. bind looks up each id
 * in the source and stores the cast view in the target's package-visible field, and unbind clears
 * those same fields.
 */
package com.velnera.gotya.presentation.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velnera.gotya.R;

public class PlaceFragment$$ViewBinder<T extends PlaceFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is absent, so a layout
    // lacking any of these views stops binding here.
    view = finder.castView(finder.findRequiredView(source, R.id.rv_repositories, "field 'mRecyclerView'"), R.id.rv_repositories, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) view;
    view = finder.castView(finder.findRequiredView(source, R.id.progress, "field 'progressBar'"), R.id.progress, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
    view = finder.castView(finder.findRequiredView(source, R.id.headingGroup, "field 'mHeadingGroup'"), R.id.headingGroup, "field 'mHeadingGroup'");
    target.mHeadingGroup = (LinearLayout) view;
    view = finder.castView(finder.findRequiredView(source, R.id.error, "field 'mErrorTextView'"), R.id.error, "field 'mErrorTextView'");
    target.mErrorTextView = (TextView) view;
  }

  @Override public void unbind(T target) {
    // Dropping these references lets the old views be collected once the fragment's view is gone.
    target.mRecyclerView = null;
    target.progressBar = null;
    target.mHeadingGroup = null;
    target.mErrorTextView = null;
  }
}
