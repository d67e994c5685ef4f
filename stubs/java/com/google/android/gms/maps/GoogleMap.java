package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' GoogleMap (not served by any registry; a renderer is not
 * rebuilt). It draws nothing and keeps what the app sets: markers, camera, bounds, my-location
 * layer and listeners. A tap or the my-location button reaches the app through the listeners, as
 * the renderer would call them.
 */
public final class GoogleMap {

  public interface OnMapClickListener {
    void onMapClick(LatLng point);
  }

  public interface OnMyLocationButtonClickListener {
    boolean onMyLocationButtonClick();
  }

  private final List<Marker> markers = new ArrayList<>();
  private final UiSettings uiSettings = new UiSettings();
  private CameraUpdate camera;
  private LatLngBounds cameraTargetBounds;
  private boolean myLocationEnabled;
  private OnMapClickListener onMapClickListener;
  private OnMyLocationButtonClickListener onMyLocationButtonClickListener;

  GoogleMap() {
  }

  public void setOnMapClickListener(OnMapClickListener listener) {
    onMapClickListener = listener;
  }

  public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
    onMyLocationButtonClickListener = listener;
  }

  public UiSettings getUiSettings() {
    return uiSettings;
  }

  public void setLatLngBoundsForCameraTarget(LatLngBounds bounds) {
    cameraTargetBounds = bounds;
  }

  public void moveCamera(CameraUpdate update) {
    camera = update;
  }

  public Marker addMarker(MarkerOptions options) {
    Marker marker = new Marker(options.getPosition());
    markers.add(marker);
    return marker;
  }

  public void setMyLocationEnabled(boolean enabled) {
    myLocationEnabled = enabled;
  }
}
