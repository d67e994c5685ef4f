/*
 * Binds MapsActivity's layout views to its fields by resource id, and clears them again on unbind.
 * bind looks up each view with the finder's findRequiredView and then casts it to the field's
 * declared type with castView. If a required view is missing, ButterKnife throws instead of
 * leaving the field null. unbind undoes bind field by field, so the activity holds no view
 * references afterwards.
 */
package com.velnera.gotya.presentation.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.velnera.gotya.R;

public class MapsActivity$$ViewBinder<T extends MapsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The third argument of each call names the field. It is used only in the error message when the
   * view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide, "field 'mGuideView'");
    target.mGuideView = finder.castView(view, R.id.guide, "field 'mGuideView'");
    view = finder.findRequiredView(source, R.id.guide_vibrate, "field 'mVibrateGuideView'");
    target.mVibrateGuideView = finder.castView(view, R.id.guide_vibrate, "field 'mVibrateGuideView'");
    view = finder.findRequiredView(source, R.id.guide_accuracy, "field 'mAccuracyGuideView'");
    target.mAccuracyGuideView = finder.castView(view, R.id.guide_accuracy, "field 'mAccuracyGuideView'");
    // content_main is both the bottom sheet whose behavior MapsActivity drives and the container
    // that receives PlaceFragment.
    view = finder.findRequiredView(source, R.id.content_main, "field 'mBottomSheet'");
    target.mBottomSheet = finder.castView(view, R.id.content_main, "field 'mBottomSheet'");
    view = finder.findRequiredView(source, R.id.accuracyCloseBtn, "field 'mAccuracyCloseBtn'");
    target.mAccuracyCloseBtn = finder.castView(view, R.id.accuracyCloseBtn, "field 'mAccuracyCloseBtn'");
    view = finder.findRequiredView(source, R.id.accuracy_btn, "field 'mAccuracyIngBtn'");
    target.mAccuracyIngBtn = finder.castView(view, R.id.accuracy_btn, "field 'mAccuracyIngBtn'");
    view = finder.findRequiredView(source, R.id.arrowImage, "field 'mArrowImage'");
    target.mArrowImage = finder.castView(view, R.id.arrowImage, "field 'mArrowImage'");
    view = finder.findRequiredView(source, R.id.ButtonGroup, "field 'mButtonGroup'");
    target.mButtonGroup = finder.castView(view, R.id.ButtonGroup, "field 'mButtonGroup'");
    view = finder.findRequiredView(source, R.id.vibrateBtn, "field 'mVibrateBtn'");
    target.mVibrateBtn = finder.castView(view, R.id.vibrateBtn, "field 'mVibrateBtn'");
    view = finder.findRequiredView(source, R.id.shareBtn, "field 'mShareBtn'");
    target.mShareBtn = finder.castView(view, R.id.shareBtn, "field 'mShareBtn'");
    view = finder.findRequiredView(source, R.id.vibrateCloseBtn, "field 'mVibrateCloseBtn'");
    target.mVibrateCloseBtn = finder.castView(view, R.id.vibrateCloseBtn, "field 'mVibrateCloseBtn'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.tabDots, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tabDots, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.place_autocomplete_search_button, "field 'searchBtn'");
    // There is no castView here because searchBtn is declared as a plain View, so the found view
    // is assigned unchanged. MapsActivity casts it to ImageButton itself when it tints it.
    target.searchBtn = view;
  }

  /**
   * Nulls all fourteen fields that bind set. After this, MapsActivity code that reads them sees
   * null, which is why hideProgress checks mAccuracyCloseBtn before using it.
   */
  @Override public void unbind(T target) {
    target.mGuideView = null;
    target.mVibrateGuideView = null;
    target.mAccuracyGuideView = null;
    target.mBottomSheet = null;
    target.mAccuracyCloseBtn = null;
    target.mAccuracyIngBtn = null;
    target.mArrowImage = null;
    target.mButtonGroup = null;
    target.mVibrateBtn = null;
    target.mShareBtn = null;
    target.mVibrateCloseBtn = null;
    target.mPager = null;
    target.mTabLayout = null;
    target.searchBtn = null;
  }
}
