package com.velnera.gotya.presentation.ui.contracts;

/**
 * Interface to establish common methods between Activities containing the Google Map View in the
 * Gotya App.
 */
public interface MapControls {

    // Methods
    /**
     * Empty executable method for calling map scrolling.
     * @param position Position to scroll the map to.
     */
    void scrollToPosition(int position);

    /**
     * Method to set the zoom level of the map.
     * @param zoomLevel Level of zoom to set.
     */
    void setZoomLevel(float zoomLevel);

    /**
     * Method to indicate a {@link android.app.Activity} to display an indeterminate progress UI
     * element.
     */
    void showLoading();

    /**
     * Method to indicate the {@link android.app.Activity} that the UI processes to get places
     * are done.
     */
    void hideProgress();
}
