/*
 * Adapts Google Maps click callbacks to the fragment: each tapped LatLng is passed unchanged to
 * the fragment's showLocation.
 */
package com.velnera.gotya.presentation.ui.fragments;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

final class GotYaMapLocationListener implements GoogleMap.OnMapClickListener {
  private final GotYaMapFragment fragment;

  private GotYaMapLocationListener(GotYaMapFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Returns the interface type, so callers depend only on the click-listener contract.
   */
  public static GoogleMap.OnMapClickListener create(GotYaMapFragment fragment) {
    return new GotYaMapLocationListener(fragment);
  }

  @Override
  public void onMapClick(LatLng latLng) {
    fragment.showLocation(latLng);
  }
}
