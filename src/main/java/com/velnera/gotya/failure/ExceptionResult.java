/*
 * Holds one exception given at construction and exposes it through HasException; the field is
 * final, so the reference never changes.
 */
package com.velnera.gotya.failure;

public class ExceptionResult implements HasException {

    private final Exception exception;

    public ExceptionResult(Exception exception) {
        this.exception = exception;
    }

    @Override
    public Exception getException() {
        return exception;
    }

}
