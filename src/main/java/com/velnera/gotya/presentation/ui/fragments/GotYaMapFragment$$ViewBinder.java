/*
 * Binds the fragment's six sensor readout TextViews to the views with matching ids in the inflated
 * layout, and releases them again on unbind.
 */
package com.velnera.gotya.presentation.ui.fragments;

import butterknife.ButterKnife;

import com.velnera.gotya.R;

public class GotYaMapFragment$$ViewBinder<T extends GotYaMapFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with an error naming the quoted field when the id is absent from
        // the source view, instead of leaving the field null; castView then casts the found view
        // to the field's TextView type.
        target.mAccuracyTxtView1 = finder.castView(finder.findRequiredView(source, R.id.accuracy1, "field 'mAccuracyTxtView1'"), R.id.accuracy1, "field 'mAccuracyTxtView1'");
        target.mAccuracyTxtView2 = finder.castView(finder.findRequiredView(source, R.id.accuracy2, "field 'mAccuracyTxtView2'"), R.id.accuracy2, "field 'mAccuracyTxtView2'");
        target.mAccuracyTxtView3 = finder.castView(finder.findRequiredView(source, R.id.accuracy3, "field 'mAccuracyTxtView3'"), R.id.accuracy3, "field 'mAccuracyTxtView3'");
        target.mHeadingTxtView = finder.castView(finder.findRequiredView(source, R.id.heading, "field 'mHeadingTxtView'"), R.id.heading, "field 'mHeadingTxtView'");
        target.mOHeadingTxtView = finder.castView(finder.findRequiredView(source, R.id.oheading, "field 'mOHeadingTxtView'"), R.id.oheading, "field 'mOHeadingTxtView'");
        target.mBearingTxtView = finder.castView(finder.findRequiredView(source, R.id.bearing, "field 'mBearingTxtView'"), R.id.bearing, "field 'mBearingTxtView'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every bound field lets the fragment drop its view references; the fragment
        // reaches this through ButterKnife.unbind in onDestroyView and onDestroy.
        target.mAccuracyTxtView1 = null;
        target.mAccuracyTxtView2 = null;
        target.mAccuracyTxtView3 = null;
        target.mHeadingTxtView = null;
        target.mOHeadingTxtView = null;
        target.mBearingTxtView = null;
    }

}
