/*
 * Contract for result objects that carry an exception to report.
 */
package com.velnera.gotya.failure;

public interface HasException {

    Exception getException();

}
