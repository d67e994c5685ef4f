package com.google.android.gms.location;

import android.location.Location;

/**
 * Stand-in for Google Play services' LocationListener (not served by any registry).
 */
public interface LocationListener {
  void onLocationChanged(Location location);
}
