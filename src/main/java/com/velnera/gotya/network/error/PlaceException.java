/*
 * Checked exception for place lookup failures, built either from an error code and message or from
 * a wrapped cause; the cause form leaves both fields null.
 */
package com.velnera.gotya.network.error;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
@EqualsAndHashCode(callSuper = false)
public class PlaceException extends Exception {

    private String errorCode;
    private String message;

    public PlaceException(String errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public PlaceException(Throwable throwable) {
        super(throwable);
    }

}
