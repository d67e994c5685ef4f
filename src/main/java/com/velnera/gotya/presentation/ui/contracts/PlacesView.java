package com.velnera.gotya.presentation.ui.contracts;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.velnera.gotya.network.models.Place;

import java.util.List;

/**
 * Interface containing callback methods an Activity should implement to show places and handle
 * the map correctly.
 */
public interface PlacesView {

    // Methods

    interface MapActions {

        /**
         * Empty executable method for calling map scrolling.
         * @param position Position to scroll the map to.
         */
        void setZoom(int position);

        /**
         * Method to get the {@link LatLng} center of the map.
         * @return {@link LatLng} center of the map.
         */
        LatLng getCenter();
    }

    /**
     * PlacesPresenter calls getContext, showPlaces, showMessage and hideLoading on this interface.
     * getContext must return a usable Context, because every error message is resolved through it
     * before showMessage is called.
     */
    interface PlacesViewCallbacks {

        /**
         * Returns the context where the {@link PlacesView} is being used.
         * @return Context of the place.
         */
        Context getContext();

        /**
         * Method called when a list of places needs to be shown.
         * @param itemList {@link List} of places to be shown.
         */
        void showPlaces(List<Place> itemList);

        /**
         * Method called to show a single Place item.
         * @param place {@link Place} to show.
         */
        void showPlace(Place place);

        /**
         * Method used to call the message with the error;
         * @param message {@link String} containing the error to show corresponding to HasException
         */
        void showMessage(String message);

        /**
         * Method to indicate the {@link android.app.Activity} that the UI processes to get places
         * are done.
         */
        void hideLoading();
    }
}
