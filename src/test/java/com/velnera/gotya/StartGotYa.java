/*
 * Sets up the device and launches the activity named by the manifest's launch intent. It then
 * prints the toolbar, whether the guide is visible, each laid-out place row and the marker to
 * standard output. It reuses PlacesListTest's helpers to lay the list out and read the marker, and
 * it asserts nothing.
 */
package com.velnera.gotya;

import static com.velnera.gotya.PlacesListTest.awaitRows;
import static com.velnera.gotya.PlacesListTest.marker;
import static com.velnera.gotya.PlacesListTest.markerText;
import static com.velnera.gotya.PlacesListTest.text;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.google.android.gms.maps.model.Marker;
import com.velnera.gotya.presentation.ui.activities.MapsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;

import stubs.places.PlacesServer;

/**
 * The start, not a test: starts the places server stand-in, then the manifest's launcher activity
 * on a phone with location permission, a location, compass sensors and the billing service, and
 * prints what the main screen shows. Run it as the README says; the test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGotYa {

  @Test
  public void start() throws Exception {
    PlacesServer server = new PlacesServer(Paths.get(PlacesServer.DEFAULT_DATA));
    server.start(PlacesServer.DEFAULT_PORT);
    Device.grantLocationPermission();
    Device.moveTo(48.1370, 11.5750);
    Device.addCompassSensors();
    Device.registerBillingService();
    // The launch intent comes from the package manager, so the activity started is whichever one
    // the manifest marks as launcher. The cast to MapsActivity fails if that is another class.
    Intent launch = Device.app().getPackageManager().getLaunchIntentForPackage(Device.app().getPackageName());
    MapsActivity activity = (MapsActivity) Robolectric.buildActivity(
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

    Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
    System.out.println("\nGotYa main screen");
    System.out.println("  toolbar: title \"" + toolbar.getTitle() + "\", search button, menu item \""
        + toolbar.getMenu().findItem(R.id.info).getTitle() + "\"");
    System.out.println("  intro guide: " + (activity.findViewById(R.id.guide).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
    // The item count is read only after the progress view is gone, so awaitRows gets the count of
    // the finished load and just lays the list out.
    Device.idleUntil(() -> activity.findViewById(R.id.progress).getVisibility() == View.GONE);
    RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_repositories);
    awaitRows(activity, list.getAdapter().getItemCount());
    System.out.println("  places near the phone (" + list.getAdapter().getItemCount() + "):");
    // Only child views are printed, which are the rows laid out in the 1000 by 5000 area awaitRows
    // sets.
    for (int i = 0; i < list.getChildCount(); i++) {
      View row = list.getChildAt(i);
      System.out.println("    " + text(row, R.id.place_name) + " | " + text(row, R.id.types) + " | "
          + text(row, R.id.rating) + " | " + text(row, R.id.address) + " | " + text(row, R.id.latlng));
    }
    Marker marker = marker(activity);
    System.out.println("  marker: \"" + markerText(activity, "title") + "\" at "
        + marker.getPosition().latitude + "," + marker.getPosition().longitude + "\n");
    server.stop();
  }
}
