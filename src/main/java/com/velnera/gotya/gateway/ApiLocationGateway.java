/*
 * Splits the LatLng into latitude and longitude for one PlaceApiService.getPlace call with
 * RADIUS_METERS and returns that Observable unchanged; schedulers are chosen by the subscriber,
 * such as UseCase.
 */
package com.velnera.gotya.gateway;

import com.google.android.gms.maps.model.LatLng;
import com.velnera.gotya.network.PlaceApiService;

import rx.Observable;

/**
 * Loads the places within 5000 m of a point from the places server.
 */
public class ApiLocationGateway implements LocationGateway {

  private static final int RADIUS_METERS = 5000;

  private final PlaceApiService placeApiService;

  public ApiLocationGateway(PlaceApiService placeApiService) {
    this.placeApiService = placeApiService;
  }

  @Override
  public Observable loadNearby(LatLng currentLocation) {
    return placeApiService.getPlace(currentLocation.latitude, currentLocation.longitude, RADIUS_METERS);
  }
}
