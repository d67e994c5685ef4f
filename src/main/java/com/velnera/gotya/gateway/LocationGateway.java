package com.velnera.gotya.gateway;

import com.google.android.gms.maps.model.LatLng;

import rx.b_2;

/**
 * Source of places near a location; LocationUseCase forwards to it unchanged.
 */
public interface LocationGateway {

    b_2 loadNearby(LatLng currentLocation);

}
