package com.velnera.gotya.presentation.ui.contracts;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

/**
 * Android view that implements a map.
 */
public interface LocationView {

    // Methods

    /**
     * Method called when the user performs a click/tap on the screen.
     * @param point Location of the latitude and longitude where the clicked occurred.
     */
    void onMapClicked(LatLng point);

    /**
     * Method called when the location changes.
     */
    void onLocationUpdated(Location newLocation);
}
