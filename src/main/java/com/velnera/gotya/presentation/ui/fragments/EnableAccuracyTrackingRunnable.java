/*
 * Wraps a map fragment so that turning on accuracy tracking can be passed around as a Runnable and
 * run later by whoever holds it.
 */
package com.velnera.gotya.presentation.ui.fragments;

final class EnableAccuracyTrackingRunnable implements Runnable {
  private final GotYaMapFragment fragment;

  private EnableAccuracyTrackingRunnable(GotYaMapFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(GotYaMapFragment fragment) {
    return new EnableAccuracyTrackingRunnable(fragment);
  }

  @Override
  public void run() {
    fragment.enableAccuracyTracking();
  }
}
