/*
 * Binds a LocationGateway into the UseCase base class, passing the io scheduler and the Android
 * main-thread scheduler to its constructor. loadNearby returns the gateway's Observable for the
 * given LatLng unchanged.
 */
package com.velnera.gotya.usecase;

import com.google.android.gms.maps.model.LatLng;
import com.velnera.gotya.core.UseCase;
import com.velnera.gotya.gateway.LocationGateway;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;

public class LocationUseCase extends UseCase<LatLng> {

    private LocationGateway locationSource;

    public LocationUseCase(LocationGateway locationSource) {
        super(Schedulers.io(), AndroidSchedulers.mainThread());
        this.locationSource = locationSource;
    }

    @Override
    protected Observable loadNearby(LatLng currentLocation) {
        return locationSource.loadNearby(currentLocation);
    }

}
