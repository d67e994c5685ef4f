package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' LatLng (not served by any registry). The public final
 * latitude and longitude are what android-maps-utils links to.
 */
public final class LatLng {

  public final double latitude;
  public final double longitude;

  public LatLng(double latitude, double longitude) {
    this.latitude = latitude;
    this.longitude = longitude;
  }
}
