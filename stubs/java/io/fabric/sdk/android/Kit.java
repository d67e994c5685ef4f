package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's Kit (not served by any registry): one crash or analytics kit.
 */
public abstract class Kit {
}
