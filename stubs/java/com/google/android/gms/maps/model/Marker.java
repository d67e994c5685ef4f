package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' Marker (not served by any registry): keeps what the app sets
 * on it.
 */
public final class Marker {

  private LatLng position;
  private String title;
  private String snippet;
  private boolean draggable;
  private boolean visible = true;
  private boolean infoWindowShown;

  public Marker(LatLng position) {
    this.position = position;
  }

  public LatLng getPosition() {
    return position;
  }

  public void setPosition(LatLng position) {
    this.position = position;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setSnippet(String snippet) {
    this.snippet = snippet;
  }

  public void setDraggable(boolean draggable) {
    this.draggable = draggable;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public void showInfoWindow() {
    infoWindowShown = visible;
  }
}
