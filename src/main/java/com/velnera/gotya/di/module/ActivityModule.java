package com.velnera.gotya.di.module;

import dagger.Module;

/**
 * Activity-level bindings; the place component needs none of them yet.
 */
@Module
public class ActivityModule {
}
