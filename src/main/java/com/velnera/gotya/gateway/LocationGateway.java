/*
 * Declares one lookup that takes a LatLng and returns a raw, untyped Observable.
 */
package com.velnera.gotya.gateway;

import com.google.android.gms.maps.model.LatLng;

import rx.Observable;

public interface LocationGateway {

    Observable loadNearby(LatLng currentLocation);

}
