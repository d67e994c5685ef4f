package com.velnera.gotya.presentation.places;

import com.velnera.gotya.usecase.LocationUseCase;

/**
 * Factory for {@link PlacesPresenter} with dependency injection of
 * {@link LocationUseCase}.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public final class PlacesPresenterFactory implements a.a.b_2<PlacesPresenter> {

    private final javax.a.a_2<LocationUseCase> repositoryProvider;

    @Override
    public PlacesPresenter b() {

        return createPresenter();
    }

    @SuppressWarnings("WeakerAccess")
    public PlacesPresenterFactory(javax.a.a_2<LocationUseCase> repositoryProvider) {

        // This is checked only when assertions are enabled. Otherwise a null provider fails later,
        // in createPresenter.
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    public PlacesPresenter createPresenter() {

        // A new presenter is built on every call, whether through b or createPresenter.
        return new PlacesPresenter(repositoryProvider.b());
    }

    /**
     * Method to return the PlacesPresenterFactory.
     * @param repositoryProvider LocationUseCase to be used within the PlacesPresenter.
     * @return PlacesPresenterFactory with LocationUseCase injected.
     */
    public static a.a.b_2<PlacesPresenter> create(javax.a.a_2<LocationUseCase> repositoryProvider) {

        return new PlacesPresenterFactory(repositoryProvider);
    }
}
