/*
 * Shows places as RecyclerView rows with name, types, distance from a center point, address and
 * coordinates. The adapter keeps its own copy of the places given to setPlaces and the center
 * given to setLocation, and rows read that center back through getCenter while they are bound. A
 * row tap travels from the holder's onClick to setZoom, which looks up the place at that position
 * and hands it to the presenter's showPlace. setLocation has to be called before any row is bound,
 * because formatDistance reads the center's coordinates directly.
 */
package com.velnera.gotya.presentation.ui.adapters;

import android.content.Context;
import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;
import com.velnera.gotya.R;
import com.velnera.gotya.network.models.Place;
import com.velnera.gotya.presentation.ui.contracts.PlacesView;
import com.velnera.gotya.presentation.ui.contracts.PlacesView.MapActions;

import java.util.ArrayList;
import java.util.List;

public class PlaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PlacesView.MapActions {

    /**
     * Owned list refilled by setPlaces; it starts empty, so getItemCount is 0 until places arrive.
     */
    private List<Place> places = new ArrayList<>();
    private PlacesView.PlacesViewCallbacks presenter;
    /**
     * Center for the distance labels; null until setLocation runs.
     */
    private LatLng location;

    public PlaceAdapter(PlacesView.PlacesViewCallbacks presenter) {
        this.presenter = presenter;
    }

    /**
     * Does not notify the adapter, so rows already on screen keep their old distance until they
     * are rebound, for example by setPlaces.
     */
    public void setLocation(LatLng location) {
        this.location = location;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_place, parent, false);
        // The adapter is passed as the row's MapActions, giving each holder access to setZoom and
        // getCenter.
        return new ViewHolder(itemView, this, context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Place place = places.get(position);
        ((ViewHolder) holder).bind(place);
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    @Override
    public void setZoom(int position) {
        // position comes from onClick, which has already excluded NO_POSITION.
        Place place = places.get(position);
        presenter.showPlace(place);
    }

    @Override
    public LatLng getCenter() {
        return location;
    }

    /**
     * The adapter copies the passed places into its own list, so the caller's list is never
     * emptied. notifyDataSetChanged rebinds every visible row.
     */
    public void setPlaces(List<Place> places) {
        this.places.clear();
        this.places.addAll(places);
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.place_name)
        TextView placeName;

        @Bind(R.id.types)
        TextView types;

        @Bind(R.id.rating)
        TextView rating;

        @Bind(R.id.address)
        TextView address;

        @Bind(R.id.latlng)
        TextView latlng;

        @Bind(R.id.place_list_item_llayout)
        LinearLayout itemLayout;

        private MapActions listener;
        Context context;
        /**
         * Location.distanceBetween writes the distance into index 0 and, when there is room, the
         * initial and final bearings into indexes 1 and 2.
         */
        float distances[] = new float[3];

        ViewHolder(View itemView, MapActions listener, Context context) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            this.listener = listener;
            this.context = context;
        }

        void bind(Place place) {
            placeName.setText(place.getName());
            types.setText(place.getTypes().toString());
            // The view bound as rating receives the distance text.
            rating.setText(formatDistance(place.getLatitude(), place.getLongitude()));
            address.setText(place.getAddress());
            // Latitude and longitude are joined by a colon in Java's default double-to-text form.
            latlng.setText(place.getLatitude() + ":" + place.getLongitude());
        }

        // Distance from the current center, in kilometres from 1000 m upwards, else in metres
        private String formatDistance(double lat, double lon) {
            LatLng center = listener.getCenter();
            distances = new float[3];
            Location.distanceBetween(center.latitude, center.longitude, lat, lon, distances);
            float distance = distances[0];
            // The cast happens before the division, so integer division truncates: 2500.7 m
            // becomes 2500, then 2 km, and 1999 m gives 1 km. Below 1000, 999.9 m shows as 999 m.
            return distance >= 1000
                    ? context.getString(R.string.distanceInKm, (int) distance / 1000)
                    : context.getString(R.string.distanceInMeter, (int) distance);
        }

        @Override
        public void onClick(View v) {
            // While the list is being refreshed the row has no position, and the tap is ignored.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                // Only the position is passed; the adapter resolves it against its current list.
                listener.setZoom(getAdapterPosition());
            }
        }
    }

}
