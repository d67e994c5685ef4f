package com.velnera.gotya.presentation.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.velnera.gotya.R;

public class InfoActivity$$ViewBinder<T extends InfoActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.a(source, R.id.donationlist, "field 'mDonationView'");
		target.mDonationView = finder.a(view, R.id.donationlist, "field 'mDonationView'");
		view = finder.a(source, R.id.toolbar, "field 'mToolbar'");
		target.mToolbar = finder.a(view, R.id.toolbar, "field 'mToolbar'");
	}

	@Override public void unbind(T target) {
		target.mDonationView = null;
		target.mToolbar = null;
	}
}
