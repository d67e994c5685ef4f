package com.google.android.gms.location.places.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.google.android.gms.R;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for Google Play services' place search box (not served by any registry; Google's places
 * server can't be had). Its view holds the search button; it keeps the listener that a chosen place
 * goes to and the bounds that results are biased to.
 */
public class SupportPlaceAutocompleteFragment extends Fragment {

  private PlaceSelectionListener listener;
  private LatLngBounds boundsBias;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The search button sits in a frame, since a fragment from a layout takes that fragment's id.
    FrameLayout view = new FrameLayout(inflater.getContext());
    ImageButton searchButton = new ImageButton(inflater.getContext());
    searchButton.setId(R.id.place_autocomplete_search_button);
    searchButton.setImageResource(android.R.drawable.ic_menu_search);
    view.addView(searchButton);
    return view;
  }

  public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
    this.listener = listener;
  }

  public void setBoundsBias(LatLngBounds bounds) {
    boundsBias = bounds;
  }
}
