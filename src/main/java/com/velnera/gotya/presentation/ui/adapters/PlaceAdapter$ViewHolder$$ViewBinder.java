/*
 * Binds each view of a place list row to its ViewHolder field by id, and clears those fields
 * again. bind looks up six required views in source through the Finder and casts each to the
 * field's declared type, TextView or LinearLayout. unbind nulls the same six fields, so the holder
 * stops referencing the row's views.
 */
package com.velnera.gotya.presentation.ui.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velnera.gotya.R;

public class PlaceAdapter$ViewHolder$$ViewBinder<T extends PlaceAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports the quoted field description when the id is absent from the row
    // layout, so a layout change shows up at bind time instead of as a later null field.
    view = finder.findRequiredView(source, R.id.place_name, "field 'placeName'");
    target.placeName = (TextView) finder.castView(view, R.id.place_name, "field 'placeName'");
    view = finder.findRequiredView(source, R.id.types, "field 'types'");
    target.types = (TextView) finder.castView(view, R.id.types, "field 'types'");
    view = finder.findRequiredView(source, R.id.rating, "field 'rating'");
    target.rating = (TextView) finder.castView(view, R.id.rating, "field 'rating'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = (TextView) finder.castView(view, R.id.address, "field 'address'");
    view = finder.findRequiredView(source, R.id.latlng, "field 'latlng'");
    target.latlng = (TextView) finder.castView(view, R.id.latlng, "field 'latlng'");
    view = finder.findRequiredView(source, R.id.place_list_item_llayout, "field 'itemLayout'");
    target.itemLayout = (LinearLayout) finder.castView(view, R.id.place_list_item_llayout, "field 'itemLayout'");
  }

  /**
   * Must clear exactly the fields bind sets; a field left out here would keep its view referenced
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.placeName = null;
    target.types = null;
    target.rating = null;
    target.address = null;
    target.latlng = null;
    target.itemLayout = null;
  }
}
