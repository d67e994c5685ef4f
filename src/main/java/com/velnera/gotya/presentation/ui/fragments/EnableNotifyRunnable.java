/*
 * Packages the fragment's enableNotify call as a Runnable, so any code that takes a Runnable can
 * trigger it later.
 */
package com.velnera.gotya.presentation.ui.fragments;

final class EnableNotifyRunnable implements Runnable {
  private final GotYaMapFragment fragment;

  private EnableNotifyRunnable(GotYaMapFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(GotYaMapFragment fragment) {
    return new EnableNotifyRunnable(fragment);
  }

  @Override
  public void run() {
    fragment.enableNotify();
  }
}
