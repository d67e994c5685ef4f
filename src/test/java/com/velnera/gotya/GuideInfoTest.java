/*
 * Robolectric tests for MapsActivity's intro guide, the move from its info menu item to
 * InfoActivity, and InfoActivity's donation list over a billing service registered through Device.
 * Guide pages are found by which ViewPager child shows the last page's layout, and the donation
 * list is waited for, then measured and laid out so its rows exist as child views.
 */
package com.velnera.gotya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velnera.gotya.preferences.GuidePreferences;
import com.velnera.gotya.presentation.ui.activities.InfoActivity;
import com.velnera.gotya.presentation.ui.activities.MapsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The intro guide, the info screen and donations. */
@RunWith(RobolectricTestRunner.class)
public class GuideInfoTest {

  private static MapsActivity launch() {
    // setup() drives the activity through create, start and resume to a visible state, so the
    // guide and menu are in place.
    return Robolectric.buildActivity(MapsActivity.class).setup().get();
  }

  /** Shows the guide's last page and returns it. */
  private static View lastGuidePage(MapsActivity activity) {
    assertEquals(View.VISIBLE, activity.findViewById(R.id.guide).getVisibility());
    ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
    assertEquals(3, pager.getAdapter().getCount());
    assertEquals(3, ((TabLayout) activity.findViewById(R.id.tabDots)).getTabCount());
    // Jump straight to the third page without smooth scrolling; the 100 ms idle lets the pager add
    // and lay out its page views.
    pager.setCurrentItem(2, false);
    Device.idleFor(100);
    View page = null;
    // Child order in a ViewPager need not follow page order, so the page is picked by its visible
    // nomore_rlayout; if none shows, page stays null and the next line throws.
    for (int i = 0; i < pager.getChildCount(); i++) {
      if (pager.getChildAt(i).findViewById(R.id.nomore_rlayout).getVisibility() == View.VISIBLE) {
        page = pager.getChildAt(i);
      }
    }
    assertEquals("Share it", ((TextView) page.findViewById(R.id.text1)).getText().toString());
    return page;
  }

  @Test
  public void guideCloseHidesItForThisStartOnly() {
    MapsActivity activity = launch();
    lastGuidePage(activity).findViewById(R.id.closeBtn).performClick();
    assertEquals(View.GONE, activity.findViewById(R.id.guide).getVisibility());
    // Closing is not stored: a second launch shows the guide again.
    assertEquals(View.VISIBLE, launch().findViewById(R.id.guide).getVisibility());
  }

  @Test
  public void dontShowAgainStoresAtOnceAndHidesAfterASecond() {
    MapsActivity activity = launch();
    View dontShowAgain = lastGuidePage(activity).findViewById(R.id.checkbox_nomore);
    dontShowAgain.performClick();
    // After two clicks the stored flag still reads false and the guide stays up; the test then
    // waits for the guide to go and expects a fresh launch to skip it.
    dontShowAgain.performClick();
    assertFalse(GuidePreferences.isGuideShown(activity));
    assertEquals(View.VISIBLE, activity.findViewById(R.id.guide).getVisibility());
    Device.idleUntil(() -> activity.findViewById(R.id.guide).getVisibility() == View.GONE);
    assertEquals(View.GONE, launch().findViewById(R.id.guide).getVisibility());
  }

  @Test
  public void infoItemOpensInfoAndItsUpArrowReturns() throws Exception {
    Device.registerBillingService();
    MapsActivity maps = launch();
    // Clearing first makes the next started activity the one the menu click caused.
    shadowOf(maps).clearNextStartedActivities();
    shadowOf(maps).clickMenuItem(R.id.info);
    Intent info = shadowOf(maps).getNextStartedActivity();
    assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
    InfoActivity activity = Robolectric.buildActivity(InfoActivity.class, info).setup().get();
    // Robolectric keeps no task stack to go up in: the arrow is handled, towards the manifest's parent.
    assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
    assertEquals(MapsActivity.class.getName(), NavUtils.getParentActivityIntent(activity).getComponent().getClassName());
  }

  private static RecyclerView donations(InfoActivity activity) {
    RecyclerView list = (RecyclerView) activity.findViewById(R.id.donationlist);
    // The catalog arrives later, so the test waits for three rows; measure and layout then make
    // the RecyclerView create their views.
    Device.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
    list.measure(0, 0);
    list.layout(0, 0, 1000, 2000);
    return list;
  }

  @Test
  public void donationsListTheCatalogAndAPurchaseIsAnsweredUnpaid() throws Exception {
    Device.registerBillingService();
    InfoActivity activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
    RecyclerView list = donations(activity);
    // Child 1 is the second row of the laid-out list, here the 2.99 product.
    View row = list.getChildAt(1);
    assertEquals("do299", ((TextView) row.findViewById(R.id.productid)).getText().toString());
    assertEquals("€2.99", ((TextView) row.findViewById(R.id.price)).getText().toString());
    assertEquals("Medium donation", ((TextView) row.findViewById(R.id.name)).getText().toString());

    // Clicking the row starts a purchase; unpaid, it must end in a logged billing error 101 and no
    // dialog.
    row.performClick();
    Device.idleFor(100);
    assertTrue(ShadowLog.getLogsForTag("InfoActivity").stream().anyMatch(log -> log.msg.startsWith("onBillingError : 101")));
    assertNull(ShadowDialog.getLatestDialog());
  }

  @Test
  public void completedPurchaseShowsTheThankYouDialog() throws Exception {
    Device.registerBillingService();
    InfoActivity activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
    donations(activity);
    // Calling onProductPurchased directly, with null as its second argument, must open the
    // thank-you dialog with a Close button.
    activity.onProductPurchased("do099", null);
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals("Close", ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
  }

  @Test
  public void withoutTheBillingServiceAToastSaysSo() {
    // Making the billing bind action unbindable makes bindService fail, and the activity must say
    // so in a toast.
    shadowOf(Device.app()).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
    Robolectric.buildActivity(InfoActivity.class).setup();
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("In-app billing service is unavailable"));
  }
}
