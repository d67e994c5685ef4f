package com.velnera.gotya.presentation.places;

import com.google.android.gms.maps.model.LatLng;
import com.velnera.gotya.failure.ExceptionResult;
import com.velnera.gotya.failure.HasException;
import com.velnera.gotya.network.error.PlaceException;
import com.velnera.gotya.network.models.Place;
import com.velnera.gotya.network.models.PlaceResponse;
import com.velnera.gotya.presentation.errors.ErrorMessages;
import com.velnera.gotya.presentation.ui.contracts.PlacesView;
import com.velnera.gotya.usecase.LocationUseCase;

import java.util.List;

import rx.Subscriber;

/**
 * Handles the information shown and the interaction with the {@link PlacesView.PlacesViewCallbacks}.
 */
public class PlacesPresenter {

    // Dependencies
    private LocationUseCase repository;

    // Fields
    private PlacesView.PlacesViewCallbacks view;

    /**
     * Public constructor for PlacesPresenter.
     * @param repository Repository to be used to load the information required within the class.
     */
    public PlacesPresenter(LocationUseCase repository) {

        this.repository = repository;
    }

    /**
     * Ends the load that loadPlacesNear started, so its answer reaches no view.
     */
    public void unsubscribe() {

        // Only the use case's subscription ends; no new request is made.
        repository.unsubscribe();
    }

    /**
     * Must be called before any load result arrives, because showPlaces, hideLoading and showError
     * use view without a null check.
     */
    public void setView(PlacesView.PlacesViewCallbacks view) {

        this.view = view;
    }

    /**
     * Makes the Repository load places near a given point, delivering the results to a
     * {@link PlacesSubscriber}.
     */
    public void loadPlacesNear(LatLng point) {

        // Calls
        repository.loadNearby(point, new PlacesPresenter.PlacesSubscriber());
    }

    /**
     * Private method called whenever the repository return a list ov places near a LatLng
     * point.
     * @param itemList List of places near to the point specified in
     * {@link #loadPlacesNear(LatLng)}.
     */
    private void showPlaces(List<Place> itemList) {

        // Calls
        view.showPlaces(itemList);
    }

    /**
     * Method called to hide the loading of place items.
     */
    private void hideLoading() {

        // Calls
        view.hideLoading();
    }

    /**
     * Displays an error in case loading places failed.
     */
    private void showError(HasException result) {

        // Message of error
        String message = ErrorMessages.getErrorMessage(view.getContext(), result.getException());

        // Calls
        view.showMessage(message);
    }

    /**
     * Subscriber that receives the response for places.
     */
    private final class PlacesSubscriber extends Subscriber {

        // Setup
        public PlacesSubscriber() { }

        // Events

        @Override
        public void onNext(Object o) {

            // Unchecked cast: any emitted item that is not a PlaceResponse throws
            // ClassCastException here.
            handleResponse((PlaceResponse<List<Place>>) o);
        }

        @Override
        public void onCompleted() {

            // Loading is hidden here on completion, and in onError when the request fails.
            hideLoading();
        }

        @Override
        public void onError(Throwable e) {

            e.printStackTrace();
            // The error message is shown only after the loading indicator has been hidden.
            hideLoading();
            showError(new ExceptionResult((Exception) e));
        }

        // Methods

        public void handleResponse(PlaceResponse<List<Place>> placeResponse) {

            // Only the result code "000" leads to showPlaces. Any other code becomes a
            // PlaceException carrying that code and the response message.
            if(placeResponse.getResult().equals("000")) {

                showPlaces(placeResponse.getValue());
            } else {

                showError(new ExceptionResult(
                        new PlaceException(placeResponse.getResult(), placeResponse.getMessage())));
            }
        }
    }
}
