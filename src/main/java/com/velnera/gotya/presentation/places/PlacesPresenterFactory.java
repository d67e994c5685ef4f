package com.velnera.gotya.presentation.places;

import com.velnera.gotya.usecase.LocationUseCase;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Factory for {@link PlacesPresenter} with dependency injection of
 * {@link LocationUseCase}.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public final class PlacesPresenterFactory implements Factory<PlacesPresenter> {

    private final Provider<LocationUseCase> repositoryProvider;

    @Override
    public PlacesPresenter get() {

        return createPresenter();
    }

    @SuppressWarnings("WeakerAccess")
    public PlacesPresenterFactory(Provider<LocationUseCase> repositoryProvider) {

        // This is checked only when assertions are enabled. Otherwise a null provider fails later,
        // in createPresenter.
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    public PlacesPresenter createPresenter() {

        // A new presenter is built on every call, whether through get or createPresenter.
        return new PlacesPresenter(repositoryProvider.get());
    }

    /**
     * Method to return the PlacesPresenterFactory.
     * @param repositoryProvider LocationUseCase to be used within the PlacesPresenter.
     * @return PlacesPresenterFactory with LocationUseCase injected.
     */
    public static Factory<PlacesPresenter> create(Provider<LocationUseCase> repositoryProvider) {

        return new PlacesPresenterFactory(repositoryProvider);
    }
}
