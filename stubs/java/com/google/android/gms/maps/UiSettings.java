package com.google.android.gms.maps;

/**
 * Stand-in for Google Play services' UiSettings (not served by any registry).
 */
public final class UiSettings {

  private boolean myLocationButtonEnabled;

  public void setMyLocationButtonEnabled(boolean enabled) {
    myLocationButtonEnabled = enabled;
  }
}
