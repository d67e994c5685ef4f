/*
 * Builds the place list's object graph once in initialize, then fills each PlaceFragment passed to
 * inject. The Builder requires an AppComponent, creates a PresenterModule when none was given, and
 * accepts an ActivityModule only to null-check it. build() then hands the builder to the
 * constructor, which turns its two values into providers.
 */
package com.velnera.gotya.di.component;

import com.velnera.gotya.di.module.ActivityModule;
import com.velnera.gotya.di.module.PresenterModule;
import com.velnera.gotya.presentation.places.PlacesPresenter;
import com.velnera.gotya.presentation.places.PlacesPresenterFactory;
import com.velnera.gotya.presentation.ui.fragments.PlaceFragment;
import com.velnera.gotya.presentation.ui.fragments.PlaceFragmentInjector;
import com.velnera.gotya.usecase.LocationUseCase;

import dagger.MembersInjector;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * {@link PlaceComponent} in the form Dagger generates, written by hand (no Dagger processor runs):
 * AppComponent's gateway -> PresenterModule's LocationUseCase -> PlacesPresenterFactory ->
 * PlaceFragmentInjector.
 */
public final class DaggerPlaceComponent implements PlaceComponent {

  private Provider<LocationUseCase> provideLocationUseCaseProvider;

  private Provider<PlacesPresenter> placesPresenterProvider;

  private MembersInjector<PlaceFragment> placeFragmentMembersInjector;

  private DaggerPlaceComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // Read into finals so the lambda below captures the values present when build() ran.
    final AppComponent appComponent = builder.appComponent;
    final PresenterModule presenterModule = builder.presenterModule;
    // Nothing is cached here: every get() asks the AppComponent for its gateway and, through
    // PresenterModule, builds a new LocationUseCase.
    this.provideLocationUseCaseProvider =
        () -> presenterModule.provideLocationUseCase(appComponent.locationGateway());
    this.placesPresenterProvider = PlacesPresenterFactory.create(provideLocationUseCaseProvider);
    // The injector depends only on the presenter provider, so it is built last.
    this.placeFragmentMembersInjector = PlaceFragmentInjector.create(placesPresenterProvider);
  }

  @Override
  public void inject(PlaceFragment fragment) {
    placeFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private PresenterModule presenterModule;

    private Builder() {
    }

    public PlaceComponent build() {
      // Without an AppComponent the lambda would have no gateway to ask for, so build() fails at
      // once with IllegalStateException rather than on a later get().
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (presenterModule == null) {
        this.presenterModule = new PresenterModule();
      }
      return new DaggerPlaceComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      // A null argument throws NullPointerException here, so appComponent is either unset or
      // non-null.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * No binding of this module is used, so it is only checked, as Dagger does for unused modules.
     */
    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder presenterModule(PresenterModule presenterModule) {
      this.presenterModule = Preconditions.checkNotNull(presenterModule);
      return this;
    }
  }
}
