/*
 * Retrofit definition of one GET request: the coordinates and an integer radius go out as the lat,
 * lng and radius query parameters, and the body is parsed into a PlaceResponse holding a list of
 * Place.
 */
package com.velnera.gotya.network;

import com.velnera.gotya.network.models.Place;
import com.velnera.gotya.network.models.PlaceResponse;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

public interface PlaceApiService {

    @GET("/api/places/")
    Observable<PlaceResponse<List<Place>>> getPlace(@Query("lat") double latitude,
                                             @Query("lng") double longitude,
                                             @Query("radius") int radius);

}
