package com.velnera.gotya;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velnera.gotya.presentation.ui.activities.MapsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;

import stubs.places.PlacesServer;

@RunWith(RobolectricTestRunner.class)
public class PlacesListTest {

  private PlacesServer server;

  @Before
  public void startServer() throws Exception {
    server = new PlacesServer(Paths.get(PlacesServer.DEFAULT_DATA));
    server.start(PlacesServer.DEFAULT_PORT);
  }

  @After
  public void stopServer() {
    server.stop();
  }

  @Test
  public void listShowsPlacesNearMyLocation() {
    Device.grantLocationPermission();
    Device.moveTo(48.1370, 11.5750);
    MapsActivity activity = Robolectric.buildActivity(MapsActivity.class).setup().get();
    RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_repositories);
    Device.idleUntil(() -> list.getAdapter().getItemCount() > 0);
    list.measure(0, 0);
    list.layout(0, 0, 1000, 2000);
    assertEquals(5, list.getAdapter().getItemCount());
    View first = list.getChildAt(0);
    assertEquals("Café Lindenblatt", ((TextView) first.findViewById(R.id.place_name)).getText().toString());
    System.out.println(((TextView) first.findViewById(R.id.rating)).getText());
  }
}
