/*
 * Checks that the launcher intent opens MapsActivity and that its first screen holds the map
 * fragment, search, list, collapsed bottom sheet and both buttons, and logs an app_open event.
 */
package com.velnera.gotya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.velnera.gotya.presentation.ui.activities.MapsActivity;
import com.velnera.gotya.presentation.ui.fragments.GotYaMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

  @Test
  public void launcherOpensTheMainScreen() throws Exception {
    // Robolectric answers getLaunchIntentForPackage from the app's manifest, so this checks the
    // launcher entry.
    Intent launch = Device.app().getPackageManager().getLaunchIntentForPackage("com.velnera.gotya");
    MapsActivity activity = Robolectric.buildActivity(MapsActivity.class, launch).setup().get();
    assertEquals(MapsActivity.class.getName(), launch.getComponent().getClassName());

    Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
    // The toolbar title is empty rather than the app name.
    assertEquals("", toolbar.getTitle());
    assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.gotyaMap) instanceof GotYaMapFragment);
    assertNotNull(activity.findViewById(R.id.place_autocomplete_search_button));
    assertNotNull(activity.findViewById(R.id.rv_repositories));
    assertEquals(BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.from(activity.findViewById(R.id.content_main)).getState());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.vibrateBtn).getVisibility());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.shareBtn).getVisibility());
    // BaseActivity.logEvent writes the name, a space and the Bundle's toString under its tag, so
    // this matches an app_open event whose bundle begins with an ip entry.
    assertTrue(ShadowLog.getLogsForTag("BaseActivity").stream().anyMatch(log -> log.msg.startsWith("app_open Bundle[{ip=")));
  }
}
