package com.velnera.gotya;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.billing.InAppBillingStandIn;

/**
 * The device's side of the app under Robolectric, for the tests and the start: location
 * permission and fixes, sensors, the billing service stand-in, and waiting for answers.
 */
public final class Device {

  private Device() {
  }

  static Application app() {
    return RuntimeEnvironment.getApplication();
  }

  public static void grantLocationPermission() {
    shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
  }

  /** A GPS fix: the last known location, and an update to every listener. */
  public static Location moveTo(double latitude, double longitude) {
    Location location = new Location(LocationManager.GPS_PROVIDER);
    location.setLatitude(latitude);
    location.setLongitude(longitude);
    location.setTime(System.currentTimeMillis());
    location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
    shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    return location;
  }

  public static void addCompassSensors() {
    SensorManager sensorManager = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
    for (int type : new int[] {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ORIENTATION}) {
      shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(type));
    }
  }

  public static void registerBillingService() throws Exception {
    ComponentName service = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
    String bind = "com.android.vending.billing.InAppBillingService.BIND";
    shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(new Intent(bind).setPackage(service.getPackageName()),
        service, new InAppBillingStandIn(Paths.get("stubs/data/products.json")));
    shadowOf(app().getPackageManager()).addServiceIfNotPresent(service);
    shadowOf(app().getPackageManager()).addIntentFilterForService(service, new IntentFilter(bind));
  }

  /** Runs the main thread's due tasks until the condition holds, letting other threads answer. */
  public static void idleUntil(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 10000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) {
        return;
      }
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("condition not met in 10 s");
      }
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }
  }

  /** Lets the main thread's clock run on, running what falls due. */
  public static void idleFor(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }
}
