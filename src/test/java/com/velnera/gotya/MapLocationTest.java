/*
 * Drives MapsActivity under Robolectric. A PlacesServer is started before each test and stopped
 * after it, and GPS fixes are fed in through Device. The map fragment, map and search box are
 * reached by reflection to read fields such as marker, boundsBias and locationRequest. Launching,
 * waiting for rows and reading the marker come from PlacesListTest's static helpers. Map taps, the
 * my-location button and search picks are made by calling the listeners the app registered.
 */
package com.velnera.gotya;

import static com.velnera.gotya.PlacesListTest.awaitRows;
import static com.velnera.gotya.PlacesListTest.controllerAt;
import static com.velnera.gotya.PlacesListTest.launchAt;
import static com.velnera.gotya.PlacesListTest.map;
import static com.velnera.gotya.PlacesListTest.mapFragment;
import static com.velnera.gotya.PlacesListTest.marker;
import static com.velnera.gotya.PlacesListTest.markerText;
import static com.velnera.gotya.PlacesListTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.velnera.gotya.presentation.ui.activities.MapsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Paths;

import stubs.places.PlacesServer;

/** My location, the my-location button, the search box and the bottom sheet. */
@RunWith(RobolectricTestRunner.class)
public class MapLocationTest {

  private PlacesServer server;

  @Before
  public void startServer() throws Exception {
    // Each test gets a fresh server on the fixed DEFAULT_PORT. stopServer in @After frees the port
    // so the next test can bind it again.
    server = new PlacesServer(Paths.get(PlacesServer.DEFAULT_DATA));
    server.start(PlacesServer.DEFAULT_PORT);
  }

  @After
  public void stopServer() {
    server.stop();
  }

  /**
   * The search box is returned untyped. Its listener and boundsBias fields are read by name
   * through ReflectionHelpers, so renaming them breaks these tests.
   */
  private static Object searchBox(MapsActivity activity) {
    return activity.getSupportFragmentManager().findFragmentById(R.id.place_autocomplete_fragment);
  }

  @Test
  public void myLocationShowsTheMarkerLoadsTheListAndFollowsFixes() {
    ActivityController<MapsActivity> controller = controllerAt(48.1370, 11.5750);
    MapsActivity activity = controller.get();
    awaitRows(activity, 5);
    // The map has no getter for the my-location layer, so the field is read directly; it must be
    // on because permission was granted before launch.
    assertTrue(ReflectionHelpers.<Boolean>getField(map(activity), "myLocationEnabled"));
    assertEquals("You are here", markerText(activity, "title"));
    assertEquals(11.5750, marker(activity).getPosition().longitude, 1e-9);
    // The app_open event logged under the BaseActivity tag must carry the launch fix. The double
    // 48.1370 prints as 48.137, so that prefix is matched.
    assertTrue(ShadowLog.getLogsForTag("BaseActivity").stream()
        .anyMatch(log -> log.msg.startsWith("app_open") && log.msg.contains("latitude=48.137")));
    // LocationRequest starts with an interval of 3600000 ms, so 10000 shows the fragment set its
    // own interval.
    LocationRequest request = ReflectionHelpers.getField(mapFragment(activity), "locationRequest");
    assertEquals(10000, request.getInterval());

    // Pausing and resuming first checks that fixes still reach the app after a resume, not only
    // right after launch.
    controller.pause().resume();
    Device.moveTo(48.2087, 16.3706);
    Device.idleUntil(() -> ReflectionHelpers.getField(searchBox(activity), "boundsBias") != null);
    LatLngBounds bias = ReflectionHelpers.getField(searchBox(activity), "boundsBias");
    // The bias box is built around the newest fix. Its southwest latitude is 48.2087 − 0.045 =
    // 48.1637 and its northeast longitude is 16.3706 + 0.0674 = 16.4380, each within 0.001.
    assertEquals(48.2087 - 0.045, bias.southwest.latitude, 0.001);
    assertEquals(16.3706 + 0.0674, bias.northeast.longitude, 0.001);
    // The marker keeps the launch longitude 11.5750: a later fix moves only the search bias, not
    // the You are here marker.
    assertEquals(11.5750, marker(activity).getPosition().longitude, 1e-9);
  }

  @Test
  public void withoutALastLocationTheFirstFixPlacesTheMarker() {
    // Permission is granted but no fix is set, since launchAt with NaN skips Device.moveTo; the
    // activity starts with no last location and no marker.
    Device.grantLocationPermission();
    MapsActivity activity = launchAt(Double.NaN, Double.NaN);
    assertEquals(null, marker(activity));
    Device.moveTo(48.1370, 11.5750);
    Device.idleUntil(() -> marker(activity) != null);
    assertEquals("You are here", markerText(activity, "title"));
    // Lets 10000 ms, the request interval, pass before the next fix.
    Device.idleFor(10000);
    Device.moveTo(48.2087, 16.3706);
    // Waits until the bias box lies east of longitude 16, near the second fix at 16.3706 rather
    // than the first at 11.5750.
    Device.idleUntil(() -> ((LatLngBounds) ReflectionHelpers.getField(searchBox(activity), "boundsBias")).southwest.longitude > 16);
    assertEquals(11.5750, marker(activity).getPosition().longitude, 1e-9);
  }

  @Test
  public void withoutPermissionItIsRequestedAndADenialIsShown() {
    // Nothing is granted here, so launching makes the activity request ACCESS_FINE_LOCATION.
    // Robolectric does not answer the request, so the denial is fed back by hand.
    MapsActivity activity = launchAt(Double.NaN, Double.NaN);
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        new int[] {PackageManager.PERMISSION_DENIED});
    assertEquals("Location permission denied", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void myLocationButtonClearsTheSelectionAndRecentres() {
    MapsActivity activity = launchAt(48.1370, 11.5750);
    awaitRows(activity, 5);
    // The map draws nothing and has no view to tap, so a tap is made by calling the click listener
    // the app set on it.
    ReflectionHelpers.<GoogleMap.OnMapClickListener>getField(map(activity), "onMapClickListener")
        .onMapClick(new LatLng(48.2087, 16.3706));
    // After the tap the list reloads around the tapped point with 4 rows, and the first shows 0 m,
    // its distance from that point.
    assertEquals("0 m", text(awaitRows(activity, 4).getChildAt(0), R.id.rating));
    Device.moveTo(47.0733, 15.4342);
    // The device has moved since the tap. The button must clear the tapped selection, put the You
    // are here marker on the newest fix at 47.0733, and reload 2 rows near it.
    ReflectionHelpers.<GoogleMap.OnMyLocationButtonClickListener>getField(map(activity), "onMyLocationButtonClickListener")
        .onMyLocationButtonClick();
    assertEquals(null, ReflectionHelpers.getField(mapFragment(activity), "selectedPlace"));
    assertEquals("You are here", markerText(activity, "title"));
    assertEquals(47.0733, marker(activity).getPosition().latitude, 1e-9);
    assertEquals("Murinsel Kiosk", text(awaitRows(activity, 2).getChildAt(0), R.id.place_name));
  }

  @Test
  public void searchBoxPlaceIsSelectedAndCollapsesTheSheet() {
    MapsActivity activity = launchAt(48.1370, 11.5750);
    awaitRows(activity, 5);
    // The sheet is the behaviour of the content_main view, where PlaceFragment sits.
    // startBottomBehavior(null) expands it, and idleFor(1000) lets the state settle before it is
    // read.
    BottomSheetBehavior sheet = BottomSheetBehavior.from(activity.findViewById(R.id.content_main));
    activity.startBottomBehavior(null);
    Device.idleFor(1000);
    assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());

    // A search pick is made by handing a Place straight to the listener the activity set on the
    // search box.
    PlaceSelectionListener listener = ReflectionHelpers.getField(searchBox(activity), "listener");
    listener.onPlaceSelected(new Place() {
      @Override public CharSequence getAddress() {
        return "Parkring 1, Vienna";
      }

      @Override public CharSequence getName() {
        return "Stadtpark Pavilion";
      }

      @Override public LatLng getLatLng() {
        return new LatLng(48.2048, 16.3796);
      }
    });
    // The picked place's name and address become the marker's title and snippet. The list then
    // reloads to 4 rows near it and the sheet collapses.
    assertEquals("Stadtpark Pavilion", markerText(activity, "title"));
    assertEquals("Parkring 1, Vienna", markerText(activity, "snippet"));
    awaitRows(activity, 4);
    Device.idleFor(1000);
    assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
  }

  @Test
  public void arrowTogglesTheSheetAndSlidingLiftsTheButtons() {
    MapsActivity activity = launchAt(48.1370, 11.5750);
    BottomSheetBehavior sheet = BottomSheetBehavior.from(activity.findViewById(R.id.content_main));
    View buttons = activity.findViewById(R.id.ButtonGroup);
    // The margin is read while the sheet is still collapsed; it is the baseline that the expanded
    // state must exceed.
    int collapsedMargin = ((CoordinatorLayout.LayoutParams) buttons.getLayoutParams()).bottomMargin;
    activity.findViewById(R.id.arrowImage).performClick();
    Device.idleFor(1000);
    assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
    assertTrue(((CoordinatorLayout.LayoutParams) buttons.getLayoutParams()).bottomMargin > collapsedMargin);
    activity.findViewById(R.id.arrowImage).performClick();
    Device.idleFor(1000);
    assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
  }
}
