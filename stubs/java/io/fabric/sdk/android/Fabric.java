package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric (not served by any registry; a reporting service is not rebuilt): with()
 * starts nothing and reports nothing.
 */
public final class Fabric {

  private static final Fabric INSTANCE = new Fabric();

  private Fabric() {
  }

  public static Fabric with(Context context, Kit... kits) {
    return INSTANCE;
  }
}
