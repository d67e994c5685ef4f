package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Google Play services' Place (not served by any registry): a place that the search
 * box hands to its PlaceSelectionListener.
 */
public interface Place {
  CharSequence getAddress();

  CharSequence getName();

  LatLng getLatLng();
}
