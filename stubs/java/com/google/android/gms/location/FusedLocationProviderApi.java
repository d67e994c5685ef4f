package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play services' fused location provider (not served by any registry). It hands
 * on to Android's own LocationManager and its GPS provider, so the fixes come from the device.
 */
public final class FusedLocationProviderApi {

  private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();

  private static LocationManager locationManager(GoogleApiClient client) {
    return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
  }

  public Location getLastLocation(GoogleApiClient client) {
    return locationManager(client).getLastKnownLocation(LocationManager.GPS_PROVIDER);
  }

  /** Fixes arrive on the main thread, at the request's interval at the time of this call. */
  public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
    removeLocationUpdates(client, listener);
    android.location.LocationListener deviceListener = listener::onLocationChanged;
    listeners.put(listener, deviceListener);
    locationManager(client).requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0f,
        deviceListener, Looper.getMainLooper());
  }

  public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
    android.location.LocationListener deviceListener = listeners.remove(listener);
    if (deviceListener != null) {
      locationManager(client).removeUpdates(deviceListener);
    }
  }
}
