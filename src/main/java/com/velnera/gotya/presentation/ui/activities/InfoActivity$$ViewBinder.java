/*
 * Looks up the donation list and toolbar of an InfoActivity by id and stores them in its fields,
 * then clears both fields on unbind.
 */
package com.velnera.gotya.presentation.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.velnera.gotya.R;

public class InfoActivity$$ViewBinder<T extends InfoActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The quoted field name labels the error if this id has no view or the cast fails.
		view = finder.findRequiredView(source, R.id.donationlist, "field 'mDonationView'");
		target.mDonationView = finder.castView(view, R.id.donationlist, "field 'mDonationView'");
		view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
		target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
	}

	/**
	 * Nulling the fields drops the target's references to both views.
	 */
	@Override public void unbind(T target) {
		target.mDonationView = null;
		target.mToolbar = null;
	}
}
