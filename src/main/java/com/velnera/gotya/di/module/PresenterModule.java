/*
 * Each call builds a new LocationUseCase over the given gateway; DaggerPlaceComponent calls it
 * with the AppComponent's gateway on every provider request.
 */
package com.velnera.gotya.di.module;

import com.velnera.gotya.gateway.LocationGateway;
import com.velnera.gotya.usecase.LocationUseCase;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the use case behind PlacesPresenter.
 */
@Module
public class PresenterModule {

  @Provides
  public LocationUseCase provideLocationUseCase(LocationGateway locationGateway) {
    return new LocationUseCase(locationGateway);
  }
}
