/*
 * Checked exception marking a failed network connection, optionally wrapping its cause.
 */
package com.velnera.gotya.network.error;

public class ConnectionException extends Exception {

    public ConnectionException() { }

    public ConnectionException(Throwable throwable) {
        super(throwable);
    }

}
