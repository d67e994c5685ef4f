package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Api (not served by any registry): a token that names an API
 * a GoogleApiClient is built with.
 */
public final class Api {
}
