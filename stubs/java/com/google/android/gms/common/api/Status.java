package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Status (not served by any registry): the outcome of a failed
 * call, handed to PlaceSelectionListener.onError.
 */
public final class Status {
}
