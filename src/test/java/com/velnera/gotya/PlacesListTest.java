/*
 * Checks the places list that MapsActivity loads from the server around the device's fix, a tapped
 * map point or a tapped row. It also checks the error text shown when loading fails. The static
 * helpers launch the activity, wait for rows and read the map fragment's map and marker fields by
 * reflection. MapLocationTest and StartGotYa import them, so a renamed field or id breaks all
 * three. A test that needs data starts PlacesServer on DEFAULT_PORT itself; one test uses
 * MockWebServer on that port instead, and one starts nothing.
 */
package com.velnera.gotya;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.velnera.gotya.network.models.Place;
import com.velnera.gotya.presentation.ui.activities.MapsActivity;
import com.velnera.gotya.presentation.ui.fragments.PlaceFragment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.places.PlacesServer;

/** The places list from the server, and map taps and row taps that reload it. */
@RunWith(RobolectricTestRunner.class)
public class PlacesListTest {

  private PlacesServer server;
  private MapsActivity activity;

  @After
  public void stopServer() {
    // Tests that use MockWebServer or no server leave this null.
    if (server != null) {
      server.stop();
    }
  }

  private void startServer() throws Exception {
    server = new PlacesServer(Paths.get(PlacesServer.DEFAULT_DATA));
    server.start(PlacesServer.DEFAULT_PORT);
  }

  /** Opens the main screen at a GPS fix (or with no permission when latitude is NaN). */
  static MapsActivity launchAt(double latitude, double longitude) {
    return controllerAt(latitude, longitude).get();
  }

  static ActivityController<MapsActivity> controllerAt(double latitude, double longitude) {
    // NaN never equals itself, so Double.isNaN is the test for the no-permission case; longitude
    // is then ignored.
    if (!Double.isNaN(latitude)) {
      Device.grantLocationPermission();
      Device.moveTo(latitude, longitude);
    }
    // setup() takes the activity through create, start and resume. The wait below lasts until the
    // map fragment has stored its map, which map() and marker() read.
    ActivityController<MapsActivity> controller = Robolectric.buildActivity(MapsActivity.class).setup();
    Device.idleUntil(() -> ReflectionHelpers.getField(mapFragment(controller.get()), "map") != null);
    return controller;
  }

  static Object mapFragment(MapsActivity activity) {
    return activity.getSupportFragmentManager().findFragmentById(R.id.gotyaMap);
  }

  static GoogleMap map(MapsActivity activity) {
    return ReflectionHelpers.getField(mapFragment(activity), "map");
  }

  /**
   * This is the fragment's marker field, which stays null until the app has placed a marker.
   */
  static Marker marker(MapsActivity activity) {
    return ReflectionHelpers.getField(mapFragment(activity), "marker");
  }

  static String markerText(MapsActivity activity, String field) {
    return ReflectionHelpers.getField(marker(activity), field);
  }

  /** Waits for the list to show `count` rows, laid out, and returns it. */
  static RecyclerView awaitRows(MapsActivity activity, int count) {
    RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_repositories);
    Device.idleUntil(() -> list.getAdapter().getItemCount() == count);
    // A RecyclerView only creates row views when it is laid out. The list is therefore measured
    // and laid out at 1000 by 5000 pixels before getChildAt is used, leaving room for the rows the
    // tests read.
    list.measure(0, 0);
    list.layout(0, 0, 1000, 5000);
    return list;
  }

  static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  private String errorText() {
    TextView error = (TextView) activity.findViewById(R.id.error);
    Device.idleUntil(() -> error.getVisibility() == View.VISIBLE);
    return error.getText().toString();
  }

  @Test
  public void rowsShowPlacesNearMyLocationWithTheirDistances() throws Exception {
    startServer();
    activity = launchAt(48.1370, 11.5750);
    RecyclerView list = awaitRows(activity, 5);
    View first = list.getChildAt(0);
    assertEquals("Café Lindenblatt", text(first, R.id.place_name));
    assertEquals("[cafe, food]", text(first, R.id.types));
    // The rating view shows the distance from the fix: 104 m here, while the row at index 4 shows
    // 1 km.
    assertEquals("104 m", text(first, R.id.rating));
    assertEquals("Lindenweg 4, Munich", text(first, R.id.address));
    assertEquals("48.1379:11.5754", text(first, R.id.latlng));
    assertEquals("Theresien Lookout", text(list.getChildAt(4), R.id.place_name));
    assertEquals("1 km", text(list.getChildAt(4), R.id.rating));
    assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());

    // A one-place list replaces the five rows. Showing it twice still leaves 1 row, so showPlaces
    // replaces the contents rather than appending.
    List<Place> places = new ArrayList<>(Collections.singletonList(new Place(48.1379, 11.5754, "Isar Kiosk", "Isarweg 1")));
    PlaceFragment fragment = (PlaceFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_main);
    fragment.showPlaces(places);
    fragment.showPlaces(places);
    assertEquals(1, list.getAdapter().getItemCount());
  }

  @Test
  public void rowTapSelectsThePlaceAndReloadsNearIt() throws Exception {
    startServer();
    activity = launchAt(48.1370, 11.5750);
    RecyclerView list = awaitRows(activity, 5);
    View row = list.getChildAt(4);
    row.performClick();
    // Tapping the row at index 4 moves the marker to that place, with its name and address as
    // title and snippet. It then reloads the list around the place to 6 rows.
    assertEquals("Theresien Lookout", markerText(activity, "title"));
    assertEquals("Bavariaring 20, Munich", markerText(activity, "snippet"));
    assertEquals(48.1318, marker(activity).getPosition().latitude, 1e-9);
    Device.idleUntil(() -> list.getAdapter().getItemCount() == 6);
    // The old row has no position until the list is laid out again, so its tap is ignored.
    row.performClick();
    awaitRows(activity, 6);
  }

  @Test
  public void afterRecreationARowTapStillSelectsThePlace() throws Exception {
    startServer();
    ActivityController<MapsActivity> controller = controllerAt(48.1370, 11.5750);
    // recreate() builds a new activity with new fragments, and a row tap there must still reach
    // the new map fragment's marker.
    activity = controller.recreate().get();
    awaitRows(activity, 5).getChildAt(4).performClick();
    assertEquals("Theresien Lookout", markerText(activity, "title"));
  }

  @Test
  public void mapTapPutsTheMarkerThereAndReloadsNearIt() throws Exception {
    startServer();
    activity = launchAt(Double.NaN, Double.NaN);
    GoogleMap.OnMapClickListener tap = ReflectionHelpers.getField(map(activity), "onMapClickListener");
    tap.onMapClick(new LatLng(48.2087, 16.3706));
    // A map tap titles the marker GotYa place and writes the tapped point into the snippet as
    // lat:48.2087,lng:16.3706.
    assertEquals("GotYa place", markerText(activity, "title"));
    assertEquals("lat:48.2087,lng:16.3706", markerText(activity, "snippet"));
    View first = awaitRows(activity, 4).getChildAt(0);
    assertEquals("Kaffeehaus Morgenrot", text(first, R.id.place_name));
    assertEquals("0 m", text(first, R.id.rating));

    // A tap at 0,0 must end in the No data found error text rather than in rows.
    tap.onMapClick(new LatLng(0, 0));
    assertEquals("No data found", errorText());
  }

  @Test
  public void resultCodeOtherThan000ShowsTheGenericError() throws Exception {
    MockWebServer placesServer = new MockWebServer();
    // The result code is 001 with a message. The activity shows the generic text in both the error
    // view and a toast, not the message bad point.
    placesServer.enqueue(new MockResponse().setBody("{\"result\":\"001\",\"message\":\"bad point\",\"value\":[]}"));
    // MockWebServer takes DEFAULT_PORT, the port the app calls. It is shut down in finally so the
    // port is free for the next test.
    placesServer.start(PlacesServer.DEFAULT_PORT);
    try {
      activity = launchAt(48.1370, 11.5750);
      assertEquals("Something went wrong, please try again", errorText());
      assertEquals("Something went wrong, please try again", ShadowToast.getTextOfLatestToast());
    } finally {
      placesServer.shutdown();
    }
  }

  @Test
  public void noServerShowsTheNoConnectionText() {
    // No server is started, so nothing listens on DEFAULT_PORT and the load fails to connect.
    activity = launchAt(48.1370, 11.5750);
    assertEquals("No connection to the server", errorText());
    assertEquals("No connection to the server", ShadowToast.getTextOfLatestToast());
  }
}
