package com.velnera.gotya.presentation.ui.fragments;

import com.velnera.gotya.presentation.places.PlacesPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects the presenter into a {@link PlaceFragment}.
 */
public final class PlaceFragmentInjector implements MembersInjector<PlaceFragment> {
  private final Provider<PlacesPresenter> presenterProvider;

  public PlaceFragmentInjector(Provider<PlacesPresenter> presenterProvider) {
    // This check runs only when assertions are enabled; otherwise a null provider fails later in
    // injectMembers().
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PlaceFragment> create(Provider<PlacesPresenter> presenterProvider) {
    return new PlaceFragmentInjector(presenterProvider);
  }

  /**
   * Assigns presenter directly, so that field must stay non-private and in this package.
   */
  @Override public void injectMembers(PlaceFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A presenter is fetched from the provider on every injection.
    instance.presenter = presenterProvider.get();
  }
}
