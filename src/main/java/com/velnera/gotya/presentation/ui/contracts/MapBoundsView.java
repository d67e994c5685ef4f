package com.velnera.gotya.presentation.ui.contracts;

import com.google.android.gms.maps.model.LatLngBounds;

/**
 * onBoundsChanged can fire repeatedly during a drag, and onMapIdle marks its end.
 */
public interface MapBoundsView {

    // Methods

    /**
     * Method called when the map is dragged.
     * @param newBounds The new bounds of the map in latitude/longitude.
     */
    void onBoundsChanged(LatLngBounds newBounds);

    /**
     * Method called when the map stops being dragged.
     */
    void onMapIdle();
}
