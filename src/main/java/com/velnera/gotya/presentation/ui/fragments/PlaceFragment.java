/*
 * Shows a list of places near a location and lets the user pick one. Dagger fills in the presenter
 * during onCreate. onCreateView binds the views and builds the list, and onViewCreated shows the
 * spinner and attaches this fragment to the presenter. Each location update or map click stores
 * the point, asks the presenter for places near it and passes the point to the adapter. The
 * presenter answers through showPlaces, showMessage and hideLoading, and the listener given to
 * newInstance is told when a place is shown.
 */
package com.velnera.gotya.presentation.ui.fragments;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;
import com.velnera.gotya.R;
import com.velnera.gotya.base.BaseFragment;
import com.velnera.gotya.di.component.PlaceComponent;
import com.velnera.gotya.network.models.Place;
import com.velnera.gotya.presentation.places.PlacesPresenter;
import com.velnera.gotya.presentation.ui.adapters.PlaceAdapter;
import com.velnera.gotya.presentation.ui.contracts.LocationView;
import com.velnera.gotya.presentation.ui.contracts.PlaceSelectionListener;
import com.velnera.gotya.presentation.ui.contracts.PlacesView;

import java.util.List;

public class PlaceFragment extends BaseFragment implements LocationView, PlacesView.PlacesViewCallbacks {

    @Bind(R.id.rv_repositories)
    RecyclerView mRecyclerView;

    @Bind(R.id.progress)
    ProgressBar progressBar;

    PlacesPresenter presenter;

    @Bind(R.id.headingGroup)
    LinearLayout mHeadingGroup;

    @Bind(R.id.error)
    TextView mErrorTextView;

    private PlaceAdapter placeAdapter;
    private LatLng currentLocation;
    private PlaceSelectionListener placeSelectionListener;

    /**
     * Scroll bookkeeping written only by the scroll listener; lastVisibleItem holds the count of
     * attached children, not a position.
     */
    int firstVisibleItem, lastVisibleItem, totalItemCount;

    private LinearLayoutManager layoutManager;

    /**
     * Starts true and is only ever set false, so the end-of-list check below fires at most once
     * per fragment.
     */
    private boolean hasMorePages = true;

    public static PlaceFragment newInstance(PlaceSelectionListener placeSelectionListener) {
        PlaceFragment fragment = new PlaceFragment();
        fragment.placeSelectionListener = placeSelectionListener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen here, before onViewCreated and onLocationUpdated use presenter.
        getComponent(PlaceComponent.class).inject(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_place, container, false);
        // Binding comes first because setupRecyclerView reads mRecyclerView.
        ButterKnife.bind(this, view);
        setupRecyclerView();
        return view;
    }

    private void setupRecyclerView(){
        placeAdapter = new PlaceAdapter(this);
        layoutManager = new LinearLayoutManager(
                getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if(dy > 0) //check for scroll down
                {
                    lastVisibleItem = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    // Example: 5 attached children, first visible position 15 and 20 items give
                    // 5+15=20 >= 20, so the end is reached; the flag is cleared and a log line is
                    // written.
                    if (hasMorePages &&  (lastVisibleItem+firstVisibleItem)>=totalItemCount)
                    {
                        hasMorePages = false;
                        Log.v("...", "Last Item Wow !");
                    }
                }
            }
        } );
        mRecyclerView.setAdapter(placeAdapter);
    }


    @Override
    public void onStart() {
        super.onStart();

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The spinner is shown before the presenter is attached, so it is already visible by the
        // time results arrive and hideLoading runs.
        showProgress();
        presenter.setView(this);
    }

    @Override public Context getContext() {
        // The application context is returned instead of the activity, so whoever keeps it does
        // not hold the activity alive.
        return getActivity().getApplicationContext();
    }


    @Override
    public void showPlace(Place place) {
        // The listener is told first, then places are reloaded around the chosen place's
        // coordinates, just as for a map click.
        placeSelectionListener.onPlaceSelected(place);
        onMapClicked(new LatLng(place.getLatitude(), place.getLongitude()));
    }

    @Override
    public void showPlaces(List<Place> places) {
        // On an empty list the rows from before are cleared too, and the message shows.
        if(places.isEmpty()){
            placeAdapter.setPlaces(places);
            mErrorTextView.setVisibility(View.VISIBLE);
            mErrorTextView.setText(getString(R.string.no_data_found));
        }else{
            mErrorTextView.setVisibility(View.GONE);
            placeAdapter.setPlaces(places);
            // Returns the list to the top, so a new result set starts at its first row.
            mRecyclerView.scrollToPosition(0);
        }
    }

    public void showProgress() {
            progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message) {
        displayMessage(message);
        // The message goes both to displayMessage and into the error text, which stays visible
        // until showPlaces gets a non-empty list.
        mErrorTextView.setVisibility(View.VISIBLE);
        mErrorTextView.setText(message);
    }


    @Override
    public void onLocationUpdated(Location location) {
        // currentLocation must be set before updateAdapterLocation, which reads it.
        currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
        presenter.loadPlacesNear(currentLocation);
        updateAdapterLocation();
    }

    private void updateAdapterLocation() {
        placeAdapter.setLocation(currentLocation);
    }

    @Override
    public void onMapClicked(LatLng latLng){
        // Like onLocationUpdated, the new location is the adapter's centre too.
        this.currentLocation = latLng;
        presenter.loadPlacesNear(latLng);
        updateAdapterLocation();
    }


}
