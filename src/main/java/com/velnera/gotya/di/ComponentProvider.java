package com.velnera.gotya.di;

/**
 * Implemented by activities that hand their dependency component to their fragments.
 */
public interface ComponentProvider {

  Object getInjector();
}
