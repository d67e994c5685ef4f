/*
 * Mutable place record with Lombok-generated accessors, equals and hashCode. types starts as an
 * empty list, and the four-argument constructor leaves placeId null, rating at 0 and types empty.
 */
package com.velnera.gotya.network.models;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class Place {

    private String address;
    private String placeId;
    private String name;
    private double latitude;
    private double longitude;
    private float rating;
    private List<String> types = new ArrayList<>();

    public Place() {
    }

    public Place(double latitude, double longitude, String name, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
        this.address = address;
    }
}
