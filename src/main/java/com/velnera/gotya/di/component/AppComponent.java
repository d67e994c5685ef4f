package com.velnera.gotya.di.component;

import com.velnera.gotya.gateway.LocationGateway;

/**
 * The app-level parts, built once by the Application.
 */
public interface AppComponent {

  LocationGateway locationGateway();
}
