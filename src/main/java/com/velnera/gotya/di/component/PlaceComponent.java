package com.velnera.gotya.di.component;

import com.velnera.gotya.presentation.ui.fragments.PlaceFragment;

/**
 * Injects the place list's presenter.
 */
public interface PlaceComponent {

  void inject(PlaceFragment fragment);
}
