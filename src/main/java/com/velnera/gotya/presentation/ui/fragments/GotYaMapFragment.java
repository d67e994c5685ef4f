/*
 * Shows a Google map and guides the user by compass toward a selected place. onCreateView binds
 * views, requests the map asynchronously, looks up sensors and connects a location API client.
 * onConnected and onMapReady both try enableMyLocation, and only the later of the two finds a
 * connected client and a ready map. Fused location updates then keep currentLocation fresh and
 * push search bounds to mapPresenter. Places come from map clicks, the Places picker and the app's
 * own PlaceSelectionListener. onViewClicked starts guidance: faster updates, a camera fenced to
 * both points, and sensor listeners whose headings drive zoom, vibration and accuracy
 * notifications until onPause or refresh stops them.
 */
package com.velnera.gotya.presentation.ui.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.SphericalUtil;
import com.velnera.gotya.R;
import com.velnera.gotya.network.models.Place;
import com.velnera.gotya.presentation.ui.contracts.LocationView;
import com.velnera.gotya.presentation.ui.contracts.MapBoundsView;
import com.velnera.gotya.presentation.ui.contracts.MapControls;
import com.velnera.gotya.presentation.ui.contracts.OnViewClickListener;
import com.velnera.gotya.presentation.ui.contracts.PlaceSelectionListener;
import com.velnera.gotya.presentation.ui.contracts.Refreshable;
import com.velnera.gotya.presentation.ui.activities.MapsActivity;

import java.util.List;

/**
 * One instance is the listener for sensors, permission results, the API client, fused location,
 * Places autocomplete, map events and the app's view contracts, so all of these callbacks share
 * the fields below.
 */
public class GotYaMapFragment extends Fragment implements SensorEventListener, ActivityCompat.OnRequestPermissionsResultCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, com.google.android.gms.location.places.ui.PlaceSelectionListener, GoogleMap.OnMyLocationButtonClickListener, OnMapReadyCallback, OnViewClickListener, PlaceSelectionListener, Refreshable {
    private static final String TAG = GotYaMapFragment.class.getSimpleName();
    /**
     * Set true only when the heading is within 0.1 degrees of the bearing; vibrateDevice clears it
     * after one vibration.
     */
    private boolean keepVibrate = false;

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor magnetometer;
    private Sensor orientationSensor;
    /**
     * Latest raw accelerometer and magnetic readings; each stays null until its sensor reports
     * once, and no rotation matrix is computed before both exist.
     */
    private float[] accelerometerValues = null;
    private float[] magnetometerValues = null;
    /**
     * Reused 3x3 matrices, nine floats each, as SensorManager.getRotationMatrix expects.
     */
    private float[] inclinationMatrix = new float[9];
    private float[] rotationMatrix = new float[9];

    /**
     * orientationDegree comes from the orientation sensor and geomagneticDegree from accelerometer
     * plus magnetometer; both are kept in -180..180 so headingGap can compare them, and refresh
     * resets both to zero.
     */
    private float orientationDegree = 0.f;
    private float geomagneticDegree = 0.f;
    /**
     * Gate for scheduleNotification: cleared when a notification is scheduled and set again only
     * through enableNotify.
     */
    private boolean canNotify = true;
    /**
     * Last reported accuracy per sensor: 1 is the accelerometer, 2 the magnetic field, 3 the
     * orientation sensor; the hasAccuracy flags record whether that sensor has reported since the
     * last refresh.
     */
    private int accuracyValue1 = 0;
    private int accuracyValue2 = 0;
    private int accuracyValue3 = 0;
    private boolean hasAccuracy1 = false;
    private boolean hasAccuracy2 = false;
    private boolean hasAccuracy3 = false;
    /**
     * When set, onResume shows the permission-denied toast once and clears the flag.
     */
    private boolean resumePending = false;
    /**
     * Set through enableAccuracyTracking; while false, isReadyToNotify is true whatever the
     * accuracies are.
     */
    private boolean accuracyTracking = false;

    /**
     * Created lazily on the first guidance start; refresh calls removeCallbacks on it, so refresh
     * expects guidance to have started once.
     */
    private Handler handler;
    private Handler accuracyHandler;

    /**
     * Package-private so the ViewBinder can assign these fields directly.
     */
    @Bind(R.id.accuracy1)
    TextView mAccuracyTxtView1;
    @Bind(R.id.accuracy2)
    TextView mAccuracyTxtView2;
    @Bind(R.id.accuracy3)
    TextView mAccuracyTxtView3;
    @Bind(R.id.heading)
    TextView mHeadingTxtView;
    @Bind(R.id.oheading)
    TextView mOHeadingTxtView;
    @Bind(R.id.bearing)
    TextView mBearingTxtView;

    private FragmentActivity activity;

    /**
     * Null until onMapReady runs; enableMyLocation checks for this, but most other methods assume
     * the map is already set.
     */
    private GoogleMap map;

    private GoogleApiClient googleApiClient;
    /**
     * Last known device fix, from getLastLocation or onLocationChanged; guidance and sharing use
     * it as the start point.
     */
    private Location currentLocation;
    /**
     * Target of guidance and of the shared location; only showPlace sets it, and the my-location
     * button clears it.
     */
    private Place selectedPlace;

    /**
     * The single marker on the map, created on first use and then moved by both showPlace and
     * showMarker.
     */
    private Marker marker;
    /**
     * Set from outside through the setters near the end of the class; the callbacks that use them
     * assume they are non-null.
     */
    private MapControls guidance;

    private LocationView locationListener;
    private MapBoundsView mapPresenter;
    private LocationRequest locationRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here because later callbacks need a Context for permission checks, toasts and
        // system services.
        activity = getActivity();
        initFragment();
    }

    private void initFragment() {
    }

    /**
     * The map is a child fragment with id map inside this fragment's layout; getMapAsync calls
     * onMapReady later, on the main thread.
     */
    private void setupMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Sensors are registered only in onViewClicked, so unregistering all of them here ends
        // any running guidance.
        sensorManager.unregisterListener(this);
        stopLocationUpdates();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resumePending) {
            showLocationDenied();
            resumePending = false;
        }
        // onPause stopped the location updates, so they start again here.
        if (googleApiClient.isConnected() && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so googleApiClient already exists when setLocationInterval
        // calls isConnected on it.
        createLocationRequest();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gotya_map, container, false);
        ButterKnife.bind(this, view);
        setupMap();

        // Sensors and the client must exist before connect, because onConnected and onResume read
        // them.
        initSensors();
        buildGoogleApiClient();
        // The result arrives later in onConnected or onConnectionFailed.
        googleApiClient.connect();

        return view;
    }

    private void initSensors() {
        // getDefaultSensor returns null for any sensor the device lacks; onViewClicked refuses
        // guidance unless either the orientation sensor or both accelerometer and magnetometer
        // exist.
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        logSensors();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // buildGoogleApiClient keeps this client, so a newly created view reconnects the same
        // instance.
        googleApiClient.disconnect();
        ButterKnife.unbind(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setOnMapClickListener(GotYaMapLocationListener.create(this));
        map.setOnMyLocationButtonClickListener(this);
        map.getUiSettings().setMyLocationButtonEnabled(true);
        // A client that connected before the map was ready could not enable my location then.
        if (googleApiClient.isConnected() && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            enableMyLocation();
        }
    }

    /**
     * Selects the tapped point as a place, using the default title and the coordinates as its
     * address, e.g. 1.5, 2.25 gives "lat:1.5,lng:2.25", then reports the point to
     * locationListener.
     */
    void showLocation(LatLng latLng) {
        addPlace(latLng.latitude, latLng.longitude, getString(R.string.sms_default_title),
                "lat:" + latLng.latitude + "," + "lng:" + latLng.longitude, true/*select*/);
        locationListener.onMapClicked(latLng);
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // A denied check starts the permission dialog; the grant comes back through
        // onRequestPermissionsResult, which calls enableMyLocation.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermission();
        } else {
            enableMyLocation();
        }
    }

    private void showPlace(Place place, boolean show) {
        // Zooms to level 17 on the place, reusing the single marker, and makes it draggable with
        // the place's name and address. The place becomes selectedPlace even when show is false
        // and the marker stays hidden.
        LatLng latLng = new LatLng(place.getLatitude(), place.getLongitude());
        // Passing null undoes the bounds that onViewClicked set; refresh does the same.
        map.setLatLngBoundsForCameraTarget(null);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17.0f));

        if (marker == null) {
            marker = map.addMarker(new MarkerOptions().position(latLng));
        } else {
            marker.setPosition(latLng);
        }
        marker.setTitle(place.getName());
        marker.setSnippet(place.getAddress());
        marker.setDraggable(true);
        marker.setVisible(show);
        if (show) {
            marker.showInfoWindow();
        }
        setSelectedPlace(place);
    }


    /**
     * With a null map this does nothing, and onMapReady repeats the call once the map exists. If
     * getLastLocation has no fix yet, only updates start, and the first onLocationChanged shows
     * the marker instead.
     */
    private void enableMyLocation() {

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermission();
        } else if (map != null) {
            map.setMyLocationEnabled(true);

            currentLocation = LocationServices.FusedLocationApi.getLastLocation(this.googleApiClient);

            if (currentLocation != null) {
                Log.d("MyLocTrack", "enableMyLocation");
                notifyActivityLocation(currentLocation);
                showMarker(currentLocation.getLatitude(), currentLocation.getLongitude(), true/*show info*/);
                locationListener.onLocationUpdated(currentLocation);
            }
            startLocationUpdates();
        }
    }

    /**
     * Unlike showPlace, this uses the default title, clears the snippet, keeps the marker fixed
     * and leaves selectedPlace unchanged.
     */
    public void showMarker(double lat, double lng, boolean show) {
        LatLng latLng = new LatLng(lat, lng);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17.0f/*zoom*/));
        if (marker == null) {
            marker = map.addMarker(new MarkerOptions().position(latLng));
        } else {
            marker.setPosition(latLng);
        }
        marker.setTitle(getString(R.string.snippet_default));
        marker.setSnippet(null);
        marker.setDraggable(false);
        marker.setVisible(show);
        if (show) {
            marker.showInfoWindow();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "requestCode : " + requestCode);

        // 1 is the location permission request
        if (requestCode == 1) {
            // The length check runs first, so an empty result from a cancelled request fails here
            // and grantResults[0] is never read.
            if (permissions.length == 1 && permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                enableMyLocation();
            } else {
                Toast.makeText(activity, getString(R.string.location_permission_denied), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showLocationDenied() {
        Toast.makeText(activity, getString(R.string.location_permission_denied), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onViewClicked(View view) {
        if (selectedPlace == null) {
            Toast.makeText(activity, getString(R.string.choosePlaceFirst), Toast.LENGTH_SHORT).show();
        } else if (orientationSensor == null && (accelerometer == null || magnetometer == null)) {
            Toast.makeText(activity, getString(R.string.sensorNotFound), Toast.LENGTH_SHORT).show();
        } else if (currentLocation == null) {
            Toast.makeText(activity, getString(R.string.location_permission_denied), Toast.LENGTH_SHORT).show();
        } else {
            // Updates come every second during guidance; refresh restores the 10-second interval.
            setLocationInterval(1000);
            guidance.showLoading();
            // A selectedPlace comes only from showPlace, which also creates the marker, so marker
            // is non-null here.
            LatLngBounds bounds =
                    new LatLngBounds.Builder().include(marker.getPosition())
                            .include(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()))
                            .build();
            map.setLatLngBoundsForCameraTarget(bounds);
            // Padding is computePadding pixels on each side, so both points stay clear of the
            // screen edges.
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, computePadding()));

            sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_FASTEST);
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
            sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_FASTEST);
            if (handler == null) {
                handler = new Handler();
            }
            // After three seconds sensorTimeoutRunnable runs, unless refresh removes it first.
            handler.postDelayed(sensorTimeoutRunnable, 3000);
        }
    }

    public void addPlace(double lat, double lng, String name, String address, boolean show) {
        showPlace(new Place(lat, lng, name, address), show);
    }

    private void requestLocationPermission() {
        // Request code 1 is the value onRequestPermissionsResult tests for.
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                1);
    }

    private void startLocationUpdates() {

        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermission();
        } else {
            // Updates go to onLocationChanged with whatever interval locationRequest holds at this
            // moment.
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        }
    }

    private void buildGoogleApiClient() {
        // Building only once keeps one client across view recreation, so callbacks are not
        // registered twice.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(activity)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }

    protected void createLocationRequest() {
        // The default is a 10-second interval at high accuracy; guidance shortens it to one
        // second.
        locationRequest = new LocationRequest();

        setLocationInterval(10000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    private void setLocationInterval(int interval) {
        locationRequest.setInterval(interval);
        locationRequest.setFastestInterval(interval);
        // Registered updates keep their old interval until they are requested again.
        if (googleApiClient.isConnected()) {
            startLocationUpdates();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Toast.makeText(activity, connectionResult.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * The first fix after currentLocation was null also moves the camera and marker; later fixes
     * only replace the stored location. Each fix sends a new box around the device to
     * mapPresenter.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            Log.d("MyLocTrack", "accuracy : " + location.getAccuracy());
            if (currentLocation == null) {
                currentLocation = location;
                Log.d("MyLocTrack", "onLocationChanged - 1");
                showMarker(location.getLatitude(), location.getLongitude(), true/*showInfo*/);
            } else {
                Log.d("MyLocTrack", "onLocationChanged - 2 : " + currentLocation + " vs " + location);
                currentLocation = location;
            }
            mapPresenter.onBoundsChanged(computeBounds());
        }
    }

    @Override
    public boolean onMyLocationButtonClick() {

        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermission();
        } else {
            currentLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            // Clearing the selection makes onViewLongClicked fall back to the current location.
            selectedPlace = null;
            if (currentLocation != null) {
                notifyActivityLocation(currentLocation);
                showMarker(currentLocation.getLatitude(), currentLocation.getLongitude(), true/*showInfo*/);

                locationListener.onLocationUpdated(currentLocation);

            }
        }
        return true;
    }


    /**
     * The cast requires the host activity to be a MapsActivity; any other host throws
     * ClassCastException.
     */
    private void notifyActivityLocation(Location location) {
        ((MapsActivity) activity).logAppOpenLocation(location);
    }

    protected void stopLocationUpdates() {
        // Removing updates needs a connected client; when it is not connected no update request is
        // active through it.
        if (googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        Log.d("onAccuracyChanged", event.sensor.getName() + ", ");
        // Example: a raw azimuth of 350 becomes -10, so both heading sources share the -180..180
        // range.
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float[] values = event.values;
            Log.d(TAG, "TYPE_ORIENTATION : " + values[0]);
            mOHeadingTxtView.setText("Orentation Sensor :" + values[0]);

            // info: azimuth / heading
            float degree = values[0];
            // Shift the azimuth into the range -180..180
            orientationDegree = degree > 180 ? degree - 360 : degree;
            mOHeadingTxtView.setText("Orentation Sensor :" + values[0] + ", adj : " + orientationDegree);
            onHeadingChanged(orientationDegree);

        } else { // accelerometer or magnetic field event
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                accelerometerValues = event.values;
            }

            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                magnetometerValues = event.values;
            }

            if (accelerometerValues != null && magnetometerValues != null) {
                // getRotationMatrix returns false when it cannot build a matrix from the two
                // readings, and that event is skipped.
                if (SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, accelerometerValues, magnetometerValues)) {
                    float[] orientation = new float[3];
                    SensorManager.getOrientation(rotationMatrix, orientation);
                    // getOrientation gives the azimuth in radians in -pi..pi, so this is -180..180
                    // degrees, e.g. -pi/2 gives -90.
                    geomagneticDegree = (float) Math.toDegrees(orientation[0]);
                    Log.d(TAG, "orientation[0] " + orientation[0] + ", degree : " + geomagneticDegree);
                    mHeadingTxtView.setText("degree :" + geomagneticDegree);
                    onHeadingChanged(geomagneticDegree);
                }
            }
        }
    }

    /**
     * Compares the two heading sources. A gap above 50 schedules a notification, and a gap below
     * 30 hides the progress view; between 30 and 50 nothing changes. Example: 170 and -170 give a
     * gap of 20 and hide the progress view.
     */
    private synchronized void checkOrientationDiff() {
        Log.d("showAccuracyGuidView",
                "compareDegree " + Math.abs(orientationDegree - geomagneticDegree));
        if (orientationSensor == null && accelerometer == null && magnetometer == null) {
            return;
        }
        if (headingGap(orientationDegree, geomagneticDegree) > 50.f
                && isReadyToNotify()) {
            scheduleNotification();
        } else if (headingGap(orientationDegree, geomagneticDegree) < 30
                && isReadyToNotify()) {
            guidance.hideProgress();
        }
        Log.d("Diff : ", "mOrientationDegree - mGeomagneticDegree : " + orientationDegree + ", " + geomagneticDegree);
    }

    private boolean isReadyToNotify() {
        // Android accuracy values run up to SENSOR_STATUS_ACCURACY_HIGH, which is 3, so a sum of
        // at least 9 means all three sensors report high accuracy.
        return !accuracyTracking || ((hasAccuracy1 && hasAccuracy2
                && hasAccuracy3 && (accuracyValue1 + accuracyValue2
                + accuracyValue3) >= 9));
    }

    /**
     * Synchronized like checkOrientationDiff and scheduleNotification, since these methods read
     * and write the same heading and notification fields.
     */
    private synchronized void onHeadingChanged(float heading) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // Relies on selectedPlace and currentLocation being non-null, as onViewClicked checks
        // before registering sensors.
        location.setLatitude(selectedPlace.getLatitude());
        location.setLongitude(selectedPlace.getLongitude());
        // bearingTo gives the initial bearing to the target in degrees east of true north,
        // -180..180, the same range as the headings.
        float bearing = currentLocation.bearingTo(location);
        mBearingTxtView.setText("bearing : " + bearing);

        Log.d(TAG, "Heading: " + Float.toString(heading) + " degrees" + " : mBearing : " + bearing);

        // The heading error drives the zoom level, e.g. bearing 40 and heading -10 give 50, and
        // bearing 175 and heading -175 give 10.
        guidance.setZoomLevel(headingGap(bearing, heading));

        // Vibration needs the phone to point within 0.1 degrees of the target.
        if (headingGap(bearing, heading) <= .1) {
            keepVibrate = true;
            vibrateDevice();
        } else {
            keepVibrate = false;
        }
        checkOrientationDiff();
    }

    /**
     * The gap between two headings in -180..180, taken the short way round, so 0..180.
     */
    private static float headingGap(float heading1, float heading2) {
        float gap = Math.abs(heading1 - heading2);
        // Example: 90 and -120 give 210, which is over 180, so the gap is 150.
        return gap > 180 ? 360 - gap : gap;
    }

    private void vibrateDevice() {
        Log.d("Vibrate : ", "mKeepVibrate : " + keepVibrate);

        // The body clears the flag, so each call vibrates at most once, for 500 ms.
        while (keepVibrate) {
            // Get instance of Vibrator from current Context
            Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

            // Vibrate for 500 milliseconds
            v.vibrate(500);
            keepVibrate = false;
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        Log.d("onAccuracyChanged : ", sensor.getName() + " accuracy : " + accuracy);
        if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            accuracyValue1 = accuracy;
            hasAccuracy1 = true;
            mAccuracyTxtView1.setText(sensor.getName() + " accuracy : " + accuracy);
        } else if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            mAccuracyTxtView2.setText(sensor.getName() + " accuracy : " + accuracy);
            accuracyValue2 = accuracy;
            hasAccuracy2 = true;
        } else if (sensor.getType() == Sensor.TYPE_ORIENTATION) {
            mAccuracyTxtView3.setText(sensor.getName() + " accuracy : " + accuracy);
            accuracyValue3 = accuracy;
            hasAccuracy3 = true;
        }
        if (!isReadyToNotify()) {
            Log.d("AccuracyTrack", "onAccuracyChanged : " + Math.abs(orientationDegree - geomagneticDegree) + ", " + isReadyToNotify());
            scheduleNotification();
        }

    }

    private synchronized void scheduleNotification() {
        // After one notification, later calls do nothing until enableNotify sets canNotify again.
        if (canNotify) {
            Log.d("AccuracyTrack", "compareDegree : " + Math.abs(orientationDegree - geomagneticDegree) + ", " + isReadyToNotify());
            // Asks guidance to scroll to position 0, then posts notifyRunnable five minutes later
            // on a lazily created handler.
            guidance.scrollToPosition(0);
            canNotify = false;
            if (accuracyHandler == null) {
                accuracyHandler = new Handler();
            }
            accuracyHandler.postDelayed(notifyRunnable, 300000 /*5 minutes*/);
        }
    }

    private void logSensors() {
        // Prints every sensor the device lists, numbered from 1, with its type, name, version,
        // vendor, range, delay, power and resolution, to standard output.
        List<Sensor> deviceSensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
        StringBuilder sensorsLog = new StringBuilder();
        int i = 1;
        for (Sensor sensor : deviceSensors) {
            sensorsLog.append(i).append(" Sensor Type - " + sensor.getType()).append("\r\n");
            sensorsLog.append(" Sensor Name - " + sensor.getName()).append("\r\n");
            sensorsLog.append(" Sensor Version - " + sensor.getVersion()).append("\r\n");
            sensorsLog.append(" Sensor Vendor - " + sensor.getVendor()).append("\r\n");
            sensorsLog.append(" Maximum Range - " + sensor.getMaximumRange()).append("\r\n");
            sensorsLog.append(" Minimum Delay - " + sensor.getMinDelay()).append("\r\n");
            sensorsLog.append(" Power - " + sensor.getPower()).append("\r\n");
            sensorsLog.append(" Resolution - " + sensor.getResolution()).append("\r\n");
            sensorsLog.append("\r\n");

            i++;

        }

        System.out.println(sensorsLog.toString());
    }

    /**
     * Package-private so the runnable built from this fragment can reach it.
     */
    final void enableNotify() {
        canNotify = true;
    }

    /**
     * Built at construction with this fragment; scheduleNotification posts it.
     */
    private Runnable notifyRunnable = EnableNotifyRunnable.create(this);

    final void enableAccuracyTracking() {
        accuracyTracking = true;
    }

    /**
     * Posted three seconds after guidance starts, and removed by refresh.
     */
    private Runnable sensorTimeoutRunnable = EnableAccuracyTrackingRunnable.create(this);


    /**
     * Offsets of sqrt(2)*5000 m, about 7071 m, to the southwest (225) and northeast (45) put each
     * corner 5000 m south-west and north-east of the fix, giving a box about 10 km on a side
     * centred on currentLocation, which must be non-null.
     */
    private LatLngBounds computeBounds() {
        LatLng currentLoc = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
        LatLng southWest = SphericalUtil.computeOffset(currentLoc, Math.sqrt(2) * 5000, 225);
        LatLng northEast = SphericalUtil.computeOffset(currentLoc, Math.sqrt(2) * 5000, 45);
        return new LatLngBounds(southWest, northEast);
    }

    @Override
    public void onPlaceSelected(com.google.android.gms.location.places.Place place) {
        addPlace(place.getLatLng().latitude, place.getLatLng().longitude, place.getName().toString(),
                place.getAddress().toString(), true/*select*/);
        locationListener.onMapClicked(place.getLatLng());
        mapPresenter.onMapIdle();
    }

    @Override
    public void onError(Status status) {

    }

    @Override
    public void onPlaceSelected(Place place) {
        addPlace(place.getLatitude(), place.getLongitude(), place.getName(), place.getAddress(), true/*select*/);
    }

    @Override
    public void onViewLongClicked(View v) {
        String sms = getString(R.string.sms_body);
        String title = getString(R.string.sms_default_title);
        String location;

        if (selectedPlace != null) {
            title = getString(R.string.sms_title, selectedPlace.getName());
            location = selectedPlace.getLatitude() + "," + selectedPlace.getLongitude();
        } else if (currentLocation != null) {
            location = currentLocation.getLatitude() + "," + currentLocation.getLongitude();
        } else {
            requestLocationPermission();
            return;
        }

        title = title + "\n" + sms;
        String msgURL = title + "\n" + getString(R.string.mapURL) + location;

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, msgURL);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getString(R.string.shareTitle)));
    }

    private int computePadding() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Integer math gives 5/8 of the screen density in pixels, e.g. 480 dpi gives 300 and 420
        // dpi gives 262 after truncation.
        return 5 * metrics.densityDpi / 8;
    }

    private void setSelectedPlace(Place place) {
        selectedPlace = place;
    }


    public void setMapPresenter(MapBoundsView mapPresenter) {
        this.mapPresenter = mapPresenter;
    }

    public void setGuidance(MapControls guidance) {
        this.guidance = guidance;
    }

    public void setLocationListener(LocationView locationListener) {
        this.locationListener = locationListener;
    }

    @Override
    public void refresh() {
        setLocationInterval(10000);
        sensorManager.unregisterListener(this);
        handler.removeCallbacks(sensorTimeoutRunnable);
        map.setLatLngBoundsForCameraTarget(null);
        accuracyValue1 = 0;
        accuracyValue2 = 0;
        accuracyValue3 = 0;
        hasAccuracy1 = false;
        hasAccuracy2 = false;
        hasAccuracy3 = false;
        mAccuracyTxtView1.setText("");
        mAccuracyTxtView2.setText("");
        mAccuracyTxtView3.setText("");
        geomagneticDegree = 0.f;
        orientationDegree = 0.f;
        accuracyTracking = false;
    }

}
