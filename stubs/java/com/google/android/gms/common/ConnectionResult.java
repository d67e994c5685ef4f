package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' ConnectionResult (not served by any registry): the outcome of
 * a failed connection, with its message.
 */
public final class ConnectionResult {

  private final String errorMessage;

  public ConnectionResult(String errorMessage) {
    this.errorMessage = errorMessage;
  }

  public String getErrorMessage() {
    return errorMessage;
  }
}
