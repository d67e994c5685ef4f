package com.velnera.gotya.presentation.ui.contracts;

import com.velnera.gotya.network.models.Place;

/**
 * Interface to use when the view needs to implement a callback for the {@link Place} clicked.
 */
public interface PlaceSelectionListener {

    // Methods
    /**
     * Method called when a {@link Place} has been selected by the user.
     * @param clickedPlace The {@link Place} view clicked.
     */
    void onPlaceSelected(Place clickedPlace);
}
