/*
 * Hosts the map screen. It places a GotYaMapFragment, a place autocomplete fragment and a
 * PlaceFragment inside a bottom sheet, then shows or hides guide overlays through the
 * MapBoundsView and MapControls methods it hands to the map fragment. onCreate has to build the
 * dependency component before super.onCreate, and it binds views before any setup step reads them.
 * The map fragment also acts as the Refreshable presenter and as the handler for the two floating
 * buttons. One-shot Timer tasks, run back on the UI thread, advance the accuracy guide and close
 * the tutorial one second after they are scheduled.
 */
package com.velnera.gotya.presentation.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.location.places.ui.SupportPlaceAutocompleteFragment;
import com.google.android.gms.maps.model.LatLngBounds;
import com.velnera.gotya.R;
import com.velnera.gotya.base.BaseActivity;
import com.velnera.gotya.di.ComponentProvider;
import com.velnera.gotya.di.component.DaggerPlaceComponent;
import com.velnera.gotya.di.component.PlaceComponent;
import com.velnera.gotya.di.module.PresenterModule;
import com.velnera.gotya.preferences.GuidePreferences;
import com.velnera.gotya.preferences.IpUtils;
import com.velnera.gotya.presentation.ui.adapters.ScreenshotPagerAdapter;
import com.velnera.gotya.presentation.ui.contracts.MapBoundsView;
import com.velnera.gotya.presentation.ui.contracts.MapControls;
import com.velnera.gotya.presentation.ui.contracts.OnViewClickListener;
import com.velnera.gotya.presentation.ui.contracts.Refreshable;
import com.velnera.gotya.presentation.ui.fragments.GotYaMapFragment;
import com.velnera.gotya.presentation.ui.fragments.PlaceFragment;

import java.util.Timer;
import java.util.TimerTask;

public class MapsActivity extends BaseActivity implements View.OnClickListener,
    ComponentProvider ,
    MapBoundsView , MapControls {




  @Bind(R.id.accuracyCloseBtn) Button mAccuracyCloseBtn;

  @Bind(R.id.guide) RelativeLayout mGuideView;
  @Bind(R.id.guide_vibrate) RelativeLayout mVibrateGuideView;
  @Bind(R.id.guide_accuracy) RelativeLayout mAccuracyGuideView;

  /**
   * The content_main container. BottomSheetBehavior is read from it, and PlaceFragment is placed
   * into it.
   */
  @Bind(R.id.content_main) FrameLayout mBottomSheet;
  @Bind(R.id.accuracy_btn) Button mAccuracyIngBtn;
  @Bind(R.id.arrowImage) ImageView mArrowImage;
  @Bind(R.id.ButtonGroup) RelativeLayout mButtonGroup;
  @Bind(R.id.vibrateBtn) FloatingActionButton mVibrateBtn;
  @Bind(R.id.shareBtn) FloatingActionButton mShareBtn;
  @Bind(R.id.vibrateCloseBtn) TextView mVibrateCloseBtn;
  @Bind(R.id.pager) ViewPager mPager;
  @Bind(R.id.tabDots) TabLayout mTabLayout;
  private GotYaMapFragment mapFragment;
  private PlaceComponent component;
  private SupportPlaceAutocompleteFragment placeAutocompleteFragment;
  private BottomSheetBehavior bottomSheetBehavior;
  /**
   * Both this field and mapActions point at mapFragment once initPresenters has run; until then
   * they are null.
   */
  private Refreshable mapPresenter;
  private OnViewClickListener mapActions;
  /**
   * Both tasks and the Timer are rebuilt by initTimers before each scheduling, because
   * java.util.Timer rejects a task that was already scheduled or cancelled.
   */
  private TimerTask accuracyTimerTask;
  private TimerTask hideTimerTask;
  private Timer timer;
  /**
   * Both values are in dp, and onSlide converts them to pixels by screen density. At density 2, 45
   * dp becomes 90 px.
   */
  private final int marginDp = 45;
  private final int peekHeightDp = 45;
  @Bind(R.id.place_autocomplete_search_button) View searchBtn;


  /**
   * Returns the PlaceComponent from initComponent. This is why onCreate builds it before
   * super.onCreate.
   */
  @Override public Object getInjector() {
    return getComponent();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Fragments restored by super.onCreate ask for the component at once.
    initComponent();
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_maps);
    // Must come after setContentView so the views exist. Every setup step below reads bound
    // fields.
    ButterKnife.bind(this);
    mVibrateBtn.setOnClickListener(this);
    mShareBtn.setOnClickListener(this);
    setupToolbar();
    // initMapFragment must run before initPresenters, which copies mapFragment into both presenter
    // fields.
    initMapFragment();
    setupBottomSheet();
    setupTutorial();
    initPresenters();
    logAppOpenIp();
    // The timer tasks are created here, so hideAccuracyView would hit a null task if it ran before
    // this point.
    initTimers();
    Log.d("onslide", "init bottomMargin : " + ((CoordinatorLayout.LayoutParams) mButtonGroup.getLayoutParams()).bottomMargin);
  }

  /**
   * Builds a fresh Timer and two fresh one-shot tasks. Timer runs tasks on its own background
   * thread, so each task posts its work to the UI thread through runOnUiThread before touching
   * views.
   */
  private void initTimers() {
      accuracyTimerTask = new TimerTask() {
      @Override public void run() {
       MapsActivity.this.runOnUiThread(this::onAccuracyTimerEnd);
      }

      void onAccuracyTimerEnd(){
        Log.d("Accuracy Timer", "end");
        // 8 is not 0, so scrollToPosition takes its else branch: the accuracy guide is hidden and
        // the vibrate guide is shown through showLoading.
        scrollToPosition(8);
      }
      };
      timer = new Timer();
      hideTimerTask = new TimerTask() {
        @Override public void run() {
          MapsActivity.this.runOnUiThread(this::onHideTimerEnd);
        }

        void onHideTimerEnd(){
          Log.d("hideTimer :", "end");
          hideGuideView(null);
        }
      };
    }

  private void initPresenters() {
    mapPresenter = mapFragment;
    mapActions = mapFragment;
  }

  private void setupBottomSheet() {
    // BottomSheetBehavior.from needs the view to be a direct child of a CoordinatorLayout with
    // that behavior set, or it throws.
    bottomSheetBehavior = BottomSheetBehavior.from(mBottomSheet);
    // onStateChanged only logs. All layout work happens in onSlide.
    bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
      @Override
      public void onStateChanged(View bottomSheet, int newState) {
        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
          Log.d("BottomSheet", "STATE_EXPANDED : "+bottomSheetBehavior.getPeekHeight());
        } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
          Log.d("BottomSheet", "STATE_COLLAPSED : "+bottomSheetBehavior.getPeekHeight());
        } else if (newState == BottomSheetBehavior.STATE_SETTLING) {
          Log.d("BottomSheet", "STATE_SETTLING : "+bottomSheetBehavior.getPeekHeight());
        } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
          Log.d("BottomSheet", "STATE_HIDDEN : "+bottomSheetBehavior.getPeekHeight());
        } else if (newState == BottomSheetBehavior.STATE_DRAGGING) {
          Log.d("BottomSheet", "STATE_DRAGGING : "+bottomSheetBehavior.getPeekHeight());
          Log.d("BottomSheet", bottomSheet.getHeight()+", "+ bottomSheet.getMeasuredHeight());
        }
      }

      // Moves the button group so it stays above the sheet. The bottom margin is marginpx + (sheet
      // layout height − peekpx) × slideOffset. At density 2 with a 600 px sheet, offset 0 gives 90
      // px, 0.5 gives 90 + 510 × 0.5 = 345 px, and 1 gives 600 px.
      @Override public void onSlide(View bottomSheet, float slideOffset) {
        float marginpx = marginDp * getResources().getDisplayMetrics().density;
        float peekpx = peekHeightDp * getResources().getDisplayMetrics().density;
        Log.d("onSlide", "slideOffset : "+slideOffset + ", margin : "+bottomSheetBehavior.getPeekHeight()*slideOffset + ", w/heigth : "+ mBottomSheet.getLayoutParams().height*slideOffset +" , peak :  "+ bottomSheetBehavior.getPeekHeight() +", dp : "+marginpx);
        Log.d("onslide", "before bottomMargin : "+((CoordinatorLayout.LayoutParams) mButtonGroup.getLayoutParams()).bottomMargin);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mButtonGroup.getLayoutParams();
        // Left, top and right margins are reset to 0, so only the bottom margin survives each
        // slide.
        params.setMargins(0, 0, 0, (int) (marginpx + (mBottomSheet.getLayoutParams().height - peekpx) * slideOffset));
        // Reassigning the params requests a new layout. Without it, the changed margin would not
        // be applied.
        mButtonGroup.setLayoutParams(params);
        Log.d("onslide", "after bottomMargin : "+((CoordinatorLayout.LayoutParams) mButtonGroup.getLayoutParams()).bottomMargin);
      }
    });
  }

  private void setupToolbar() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    // An empty title keeps any title text out of the toolbar once it becomes the action bar.
    toolbar.setTitle("");
    setSupportActionBar(toolbar);
  }

  /**
   * Toggles between collapsed and expanded. In any other state, such as dragging, settling or
   * hidden, the call does nothing, so a tap during an animation is ignored.
   */
  public void startBottomBehavior(View view){
    switch (bottomSheetBehavior.getState()){
      case BottomSheetBehavior.STATE_COLLAPSED:
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        break;
      case BottomSheetBehavior.STATE_EXPANDED:
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        break;
      default: break;
    }
  }

  private void initComponent() {
    component = DaggerPlaceComponent.builder()
        .appComponent(getApplicationComponent())
        .activityModule(getActivityModule())
        .presenterModule(new PresenterModule())
        .build();
  }

  private void setAccuracyIngVisibility(int visibility){
    mAccuracyIngBtn.setVisibility(visibility);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.search_menu, menu);
    return true;
  }

  /**
   * Logs an app_open event that carries only the value from IpUtils.getIpAddress(true).
   * logAppOpenLocation sends the same event name with coordinates instead.
   */
  private void logAppOpenIp(){
    Bundle bundle = new Bundle();
    bundle.putString("ip", IpUtils.getIpAddress(true));
    logEvent("app_open", bundle);
  }

  /**
   * userPlace must not be null. Latitude and longitude are stored as decimal strings produced by
   * Double.toString.
   */
  public void logAppOpenLocation(Location userPlace){
    Bundle bundle = new Bundle();
    bundle.putString("latitude", Double.toString(userPlace.getLatitude()));
    bundle.putString("longitude", Double.toString(userPlace.getLongitude()));
    logEvent("app_open", bundle);
  }


  /**
   * Both fragments are looked up by id in the inflated layout, so this must run after
   * setContentView. Places chosen in autocomplete go to the map fragment, and the map fragment
   * passes location updates to the new PlaceFragment.
   */
  private void initMapFragment(){
    mapFragment = (GotYaMapFragment)getSupportFragmentManager().findFragmentById(R.id.gotyaMap);
    mapFragment.setMapPresenter(this);
    mapFragment.setGuidance(this);
    placeAutocompleteFragment =
        (SupportPlaceAutocompleteFragment) getSupportFragmentManager()
            .findFragmentById(R.id.place_autocomplete_fragment);
    placeAutocompleteFragment.setOnPlaceSelectedListener(mapFragment);
    ((ImageButton) searchBtn).setColorFilter(Color.WHITE);
    PlaceFragment placeFragment =  PlaceFragment.newInstance(mapFragment);
    replaceFragment(R.id.content_main, placeFragment);
    mapFragment.setLocationListener(placeFragment);

  }

  @Override
  protected void onInitDependencies(){
    super.onInitDependencies();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  /**
   * The info item opens InfoActivity and reports the event as handled. Any other item falls
   * through to the superclass.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = true;

     switch(item.getItemId()){
      case R.id.info:
      openInfo();
      break;
    default:
      result = super.onOptionsItemSelected(item);
    }
    return result;

  }

  private void  openInfo(){
    Intent intent = new Intent(this, InfoActivity.class);
    startActivity(intent);
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override public void onStop() {
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Ends the timer's thread, which would otherwise keep this activity.
    timer.cancel();
  }

  /**
   * Shows the vibrate guide. Its touch listener returns true, so touches on the overlay are
   * consumed and never reach the map beneath.
   */
  @Override
  public void showLoading(){
    mVibrateGuideView.setVisibility(View.VISIBLE);
    mVibrateGuideView.setOnTouchListener((view, motionEvent) -> consumeVibrateTouch(view, motionEvent));
  }

  static boolean consumeVibrateTouch(View view, MotionEvent motionEvent) {
    return true;
  }

  /**
   * Position 0 shows the accuracy guide with its in-progress button and hides the vibrate guide.
   * Any other value hides the accuracy guide and shows the vibrate guide instead.
   */
  @Override public void scrollToPosition(int position) {
    if(position == 0){
      mAccuracyGuideView.setVisibility(View.VISIBLE);
      mAccuracyGuideView.setOnTouchListener((view, motionEvent) -> consumeAccuracyTouch(view, motionEvent));
      setAccuracyIngVisibility(View.VISIBLE);
      mVibrateGuideView.setVisibility(View.GONE);
      mVibrateGuideView.setOnTouchListener(null);
    }else{
      mAccuracyGuideView.setVisibility(View.GONE);
      mAccuracyGuideView.setOnTouchListener(null);
      showLoading();
    }
  }

  static boolean consumeAccuracyTouch(View view, MotionEvent motionEvent) {
    return true;
  }

  /**
   * Acts only while the accuracy guide is visible and its close button is still GONE. It then
   * swaps the in-progress button for the close button and starts the one-second accuracy timer.
   * Later calls find the close button visible and do nothing, so the task is not scheduled twice.
   */
  @Override
  public void hideProgress(){
    Log.d("showAccuracyDone", "scheduled");
    if(mAccuracyCloseBtn != null) {
      if ((mAccuracyGuideView.getVisibility() == View.VISIBLE) && (mAccuracyCloseBtn.getVisibility() == View.GONE)) {
        setAccuracyIngVisibility(View.GONE);
        mAccuracyCloseBtn.setVisibility(View.VISIBLE);
        startAccuracyTimer();
      }
    }
  }

  private void startAccuracyTimer() {
    Log.d("Accuracy Timer", "start");
    // Runs once, 1000 ms from now, on a fresh Timer and TimerTask.
    initTimers();
    timer.schedule(accuracyTimerTask, 1000);
  }

  /**
   * The sign of the zoom is ignored. Zoom 10 or −10 gives the almost_there color, while 10.5 gives
   * layerViewBG.
   */
  @Override public void setZoomLevel(float zoomLevel) {
    if(Math.abs(zoomLevel) <= 10){
      mVibrateGuideView.setBackgroundColor(ContextCompat.getColor(this,R.color.almost_there));
    }else{
      mVibrateGuideView.setBackgroundColor(ContextCompat.getColor(this,R.color.layerViewBG));
    }
  }

  /**
   * The tutorial overlay, its screenshot pager and the dot tabs are set up only when
   * GuidePreferences.isGuideShown returns true; otherwise the overlay keeps its layout visibility.
   * Passing true lets the tabs follow later adapter changes.
   */
  private void setupTutorial(){
    if(GuidePreferences.isGuideShown(this)) {
      mGuideView.setVisibility(View.VISIBLE);
      mPager.setAdapter(new ScreenshotPagerAdapter(this));
      mTabLayout.setupWithViewPager(mPager, true);
    }
  }




  public PlaceComponent getComponent() {
    return component;
  }


  /**
   * Records the guide as shown right away, but hides the overlay only one second later through
   * hideTimerTask. The view argument is unused, and onClick passes null.
   */
  public void  hideForever(View view){
    Log.d("hideTimer :", "start");
    initTimers();
    timer.schedule(hideTimerTask, 1000);
    GuidePreferences.setGuideShown(this);
  }

  public void hideGuideView(View view) {
    mGuideView.setVisibility(View.GONE);
    mGuideView.setOnTouchListener(null);
  }

  /**
   * Closing the vibrate guide also asks the map fragment to refresh through the Refreshable
   * interface.
   */
  public void hideVibrateView(View view) {
    mVibrateGuideView.setVisibility(View.GONE);
    mVibrateGuideView.setOnTouchListener(null);
    mapPresenter.refresh();
  }

  /**
   * Cancels the pending accuracy task so it cannot later call scrollToPosition(8). Cancelling a
   * task that was never scheduled just returns false. After that it hides the accuracy guide and
   * its close button and shows the vibrate guide.
   */
  public void hideAccuracyView(View view) {
    accuracyTimerTask.cancel();
    mAccuracyGuideView.setVisibility(View.GONE);
    mAccuracyGuideView.setOnTouchListener(null);
    mAccuracyCloseBtn.setVisibility(View.GONE);
    showLoading();
  }


  @Override
  public void onMapIdle() {
    // Collapses the sheet by fetching the same behavior again from mBottomSheet's layout params.
    BottomSheetBehavior.from(mBottomSheet).setState(BottomSheetBehavior.STATE_COLLAPSED);
  }

  @Override
  public void onBoundsChanged(LatLngBounds bounds) {
    // Biases autocomplete suggestions toward the area the map currently shows.
    placeAutocompleteFragment.setBoundsBias(bounds);
  }

  @Override
  public void onClick(View view) {
    // Share goes to onViewLongClicked and vibrate goes to onViewClicked on the map fragment. The
    // close and no-more ids are handled locally without their views.
    if (view.getId() == R.id.shareBtn) {
      mapActions.onViewLongClicked(view);
    } else if (view.getId() == R.id.vibrateBtn) {
      mapActions.onViewClicked(view);
    } else if (view.getId() == R.id.closeBtn) {
      hideGuideView(null);
    } else if (view.getId() == R.id.checkbox_nomore) {
      hideForever(null);
    }
  }
}
