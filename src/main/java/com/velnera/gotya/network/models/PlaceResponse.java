/*
 * Response envelope that pairs a result and a message with a typed payload value.
 */
package com.velnera.gotya.network.models;

import lombok.Data;

@Data
public class PlaceResponse<T> {

    private String result;
    private String message;
    private T value;

}
