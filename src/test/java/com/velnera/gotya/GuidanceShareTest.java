/*
 * Robolectric tests that drive MapsActivity and its map fragment, partly through reflection: the
 * map's click listener is fired as a tap would fire it, sensor events and location fixes come from
 * Device, and assertions read toasts, the vibrator, view visibility, the fragment's location
 * request and the share chooser. Each test launches through PlacesListTest.launchAt, and compass
 * sensors are added per test.
 */
package com.velnera.gotya;

import static com.velnera.gotya.PlacesListTest.launchAt;
import static com.velnera.gotya.PlacesListTest.map;
import static com.velnera.gotya.PlacesListTest.mapFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.velnera.gotya.presentation.ui.activities.MapsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Guidance by compass and vibration, and sharing. */
@RunWith(RobolectricTestRunner.class)
public class GuidanceShareTest {

  private static void tapMap(MapsActivity activity, double latitude, double longitude) {
    // The map keeps its click listener in a field; reading it by reflection and calling onMapClick
    // delivers the LatLng as a user tap would.
    ReflectionHelpers.<GoogleMap.OnMapClickListener>getField(map(activity), "onMapClickListener")
        .onMapClick(new LatLng(latitude, longitude));
  }

  private static String toastOnVibrate(MapsActivity activity) {
    activity.findViewById(R.id.vibrateBtn).performClick();
    return ShadowToast.getTextOfLatestToast();
  }

  @Test
  public void vibrateNeedsAPlaceSensorsAndALocation() {
    MapsActivity activity = launchAt(Double.NaN, Double.NaN);
    // Refusals come in order: no place chosen, then no compass sensors, then no location
    // permission.
    assertEquals("Choose a place first", toastOnVibrate(activity));
    tapMap(activity, 48.1470, 11.5750);
    assertEquals("This device has no compass sensors", toastOnVibrate(activity));
    Device.addCompassSensors();
    // The sensors are added before a new launch, and the place is tapped again in that new
    // activity.
    activity = launchAt(Double.NaN, Double.NaN);
    tapMap(activity, 48.1470, 11.5750);
    assertEquals("Location permission denied", toastOnVibrate(activity));
  }

  private static void orientation(SensorManager sensorManager, float degrees) {
    Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    SensorEvent event = SensorEventBuilder.newBuilder(sensor, new float[] {degrees, 0f, 0f}).setTimestamp(1).build();
    shadowOf(sensorManager).sendSensorEventToListeners(event, sensor);
  }

  /** Guidance from a phone with compass sensors towards a place 1.1 km due north of it. */
  private static MapsActivity startGuidanceNorthward() {
    Device.addCompassSensors();
    MapsActivity activity = launchAt(48.1370, 11.5750);
    // The tapped point is 0.01 degrees of latitude away at the same longitude, so its bearing is
    // 0.
    tapMap(activity, 48.1470, 11.5750);
    activity.findViewById(R.id.vibrateBtn).performClick();
    return activity;
  }

  @Test
  public void guidanceVibratesOnAMatchAndAsksForCalibrationOnAGap() {
    MapsActivity activity = startGuidanceNorthward();
    View vibrateGuide = activity.findViewById(R.id.guide_vibrate);
    assertEquals(View.VISIBLE, vibrateGuide.getVisibility());
    // Starting guidance makes the fragment ask for a fix every 1000 ms; stopping it restores 10000
    // ms, checked at the end.
    LocationRequest request = ReflectionHelpers.getField(mapFragment(activity), "locationRequest");
    assertEquals(1000, request.getInterval());
    assertNotNull(ReflectionHelpers.getField(map(activity), "cameraTargetBounds"));
    SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
    ShadowSensorManager sensors = shadowOf(sensorManager);
    SensorEventListener listener = (SensorEventListener) mapFragment(activity);
    assertTrue(sensors.hasListener(listener, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)));

    orientation(sensorManager, 0f);
    // A heading of 0 matches the bearing of 0, so the phone vibrates 500 ms and the guide turns to
    // almost_there.
    assertEquals(500, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    assertEquals(ContextCompat.getColor(activity, R.color.almost_there), ((ColorDrawable) vibrateGuide.getBackground()).getColor());

    orientation(sensorManager, 100f);
    // A heading of 100 leaves a 100 degree gap: the colour resets and the accuracy guide replaces
    // the vibrate guide.
    assertEquals(ContextCompat.getColor(activity, R.color.layerViewBG), ((ColorDrawable) vibrateGuide.getBackground()).getColor());
    View accuracyGuide = activity.findViewById(R.id.guide_accuracy);
    assertEquals(View.VISIBLE, accuracyGuide.getVisibility());
    assertEquals(View.GONE, vibrateGuide.getVisibility());

    // Back near the bearing at 10 degrees, the accuracy guide offers its close button, and closing
    // it brings the vibrate guide back.
    orientation(sensorManager, 10f);
    View close = activity.findViewById(R.id.accuracyCloseBtn);
    assertEquals(View.VISIBLE, close.getVisibility());
    close.performClick();
    assertEquals(View.VISIBLE, vibrateGuide.getVisibility());

    // A second round, five minutes later, in the same activity, with accurate sensors.
    Device.idleFor(300000);
    // Even with high accuracy reported for all three sensors, the 100 degree gap raises the
    // accuracy guide again once five minutes have passed.
    for (int type : new int[] {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ORIENTATION}) {
      listener.onAccuracyChanged(sensorManager.getDefaultSensor(type), SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
    }
    orientation(sensorManager, 100f);
    assertEquals(View.VISIBLE, accuracyGuide.getVisibility());
    orientation(sensorManager, 10f);
    assertEquals(View.VISIBLE, close.getVisibility());
    // This time nothing is clicked: the test waits until the vibrate guide returns by itself and
    // the accuracy guide is gone.
    Device.idleUntil(() -> vibrateGuide.getVisibility() == View.VISIBLE);
    assertEquals(View.GONE, accuracyGuide.getVisibility());

    activity.hideVibrateView(null);
    // hideVibrateView must unregister the fragment from every sensor and return the fix interval
    // to 10000 ms.
    assertFalse(sensors.hasListener(listener));
    assertEquals(10000, request.getInterval());
  }

  @Test
  public void guidanceSouthwardTakesAFixEachSecondAndVibratesAcrossTheTurn() {
    Device.addCompassSensors();
    MapsActivity activity = launchAt(48.1370, 11.5750);
    // Ten seconds pass and a first fix arrives at the start point before the place 0.01 degrees
    // south is tapped.
    Device.idleFor(10000);
    Device.moveTo(48.1370, 11.5750);
    tapMap(activity, 48.1270, 11.5750);
    activity.findViewById(R.id.vibrateBtn).performClick();
    // One second on, matching the 1000 ms interval, a fix 0.0001 degrees north arrives; idleFor(0)
    // runs the due callbacks so currentLocation holds it.
    Device.idleFor(1000);
    Device.moveTo(48.1371, 11.5750);
    Device.idleFor(0);
    assertEquals(48.1371, ReflectionHelpers.<Location>getField(mapFragment(activity), "currentLocation").getLatitude(), 1e-9);

    // Due south the bearing is 180, and a heading of 180.05 reads as -179.95.
    orientation((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE), 180.05f);
    assertEquals("bearing : 180.0", ((TextView) activity.findViewById(R.id.bearing)).getText().toString());
    // Vibration is expected, so the gap between 180.0 and the heading must be taken across the
    // plus-minus 180 wrap as 0.05 degrees, not 359.95.
    assertEquals(500, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
  }

  @Test
  public void lowSensorAccuracyAfterThreeSecondsAsksForCalibrationOncePerFiveMinutes() {
    MapsActivity activity = startGuidanceNorthward();
    SensorEventListener listener = (SensorEventListener) mapFragment(activity);
    Sensor compass = ((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    View accuracyGuide = activity.findViewById(R.id.guide_accuracy);
    // The first low report comes right after guidance starts, so the guide stays hidden; the same
    // report after 3000 ms shows it.
    listener.onAccuracyChanged(compass, SensorManager.SENSOR_STATUS_ACCURACY_LOW);
    assertEquals(View.GONE, accuracyGuide.getVisibility());

    Device.idleFor(3000);
    listener.onAccuracyChanged(compass, SensorManager.SENSOR_STATUS_ACCURACY_LOW);
    assertEquals(View.VISIBLE, accuracyGuide.getVisibility());
    activity.hideAccuracyView(null);
    // Once dismissed, low reports keep it hidden until 300000 ms, five minutes, have passed.
    listener.onAccuracyChanged(compass, SensorManager.SENSOR_STATUS_ACCURACY_LOW);
    assertEquals(View.GONE, accuracyGuide.getVisibility());
    Device.idleFor(300000);
    listener.onAccuracyChanged(compass, SensorManager.SENSOR_STATUS_ACCURACY_LOW);
    assertEquals(View.VISIBLE, accuracyGuide.getVisibility());
  }

  private static String sharedText(MapsActivity activity) {
    activity.findViewById(R.id.shareBtn).performClick();
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
  }

  @Test
  public void shareSendsTheSelectedPlaceOrElseMyLocation() {
    MapsActivity activity = launchAt(48.1370, 11.5750);
    // With no place tapped the launch point is shared without the app-name prefix; the expected
    // text writes 48.1370 as 48.137 and 11.5750 as 11.575, as Double.toString does.
    assertEquals("GotYa place\nMeet me here:\nhttps://maps.google.com/maps?q=48.137,11.575", sharedText(activity));
    tapMap(activity, 48.2087, 16.3706);
    // After a tap the tapped coordinates are shared, with a GotYa: prefix added before the title.
    assertEquals("GotYa: GotYa place\nMeet me here:\nhttps://maps.google.com/maps?q=48.2087,16.3706", sharedText(activity));
  }

  @Test
  public void shareWithNeitherAsksForTheLocationPermission() {
    Device.grantLocationPermission();
    MapsActivity activity = launchAt(Double.NaN, Double.NaN);
    activity.findViewById(R.id.shareBtn).performClick();
    Intent next = shadowOf(activity).getNextStartedActivity();
    // The permission is granted, yet the test expects a fine-location permission request as the
    // next started activity, which is how Robolectric records requestPermissions.
    assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next.getAction());
    assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
  }
}
