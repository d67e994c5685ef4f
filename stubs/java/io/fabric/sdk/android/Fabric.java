package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for Fabric (not served by any registry; a reporting service is not rebuilt): with()
 * keeps the kits it is started with and reports nothing.
 */
public final class Fabric {

  private static Fabric instance;

  private final List<Kit> kits;

  private Fabric(List<Kit> kits) {
    this.kits = kits;
  }

  public static Fabric with(Context context, Kit... kits) {
    if (instance == null) {
      instance = new Fabric(Arrays.asList(kits));
    }
    return instance;
  }
}
