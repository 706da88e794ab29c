/*
 * Recycler fragment that lists nearby venues for the map screen. The coordinates live in a static
 * field that VenueListAdapter reads when it fetches. newInstance sets that field before the
 * fragment exists, and updateLocation replaces it and refreshes the list. The host must implement
 * LocationSelectionListener, and a marker tap is mapped back to a row by matching exact
 * coordinates.
 */
package com.selvevik.raven.googlemaps;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.Marker;
import com.selvevik.raven.R;
import com.selvevik.raven.app.MessengerApplication;

import pelmelin.core.ui.view.ViewInflater;
import pelmelin.core.warehouse.Warehouse;
import pelmelin.core.warehouse.WarehouseAdapter;
import pelmelin.core.warehouse2.RecyclerWarehouseFragment;

public class LocationListFragment extends RecyclerWarehouseFragment<LocationHolder> {

    private RecyclerView recyclerView;
    LocationSelectionListener listener;
    VenueListAdapter venueAdapter;
    private LocationAdapter listAdapter;
    /**
     * Static, so every instance and the adapter share one array; while it holds 0,0, fetchVenues
     * sends nothing.
     */
    static double[] location;

    @Override
    public View createContentView(ViewGroup container) {
        return createRecyclerView(container);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Casting at attach makes a host without LocationSelectionListener fail at once, with
            // a clear message.
            listener = (LocationSelectionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement LocationSelectionListener");
        }
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    public static LocationListFragment newInstance(double[] currentLocation) {
        location = currentLocation;
        return new LocationListFragment();
    }

    public void updateLocation(double[] currentLocation) {
        location = currentLocation;
        // venueAdapter only exists after getWarehouse has run, so this needs the warehouse to have
        // been requested first.
        venueAdapter.refresh();
    }

    @Override
    public RecyclerView createRecyclerView(ViewGroup container) {
        recyclerView = (RecyclerView) ViewInflater.inflate(this, MessengerApplication.getInstance(), R.layout.view_recycler_view, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return recyclerView;
    }

    @Override
    protected Warehouse<LocationHolder> getWarehouse() {
        // Lazy creation keeps one adapter, which createAdapter, updateLocation and selectMarker
        // all use.
        if (venueAdapter == null) {
            venueAdapter = new VenueListAdapter(this);
        }
        return venueAdapter;
    }

    @Override
    public WarehouseAdapter<LocationHolder> createAdapter() {
        if (listAdapter == null) {
            listAdapter = new LocationAdapter(this, getWarehouse());
        }
        return listAdapter;
    }

    /**
     * Selects the first venue whose latitude and longitude exactly equal the marker's position
     * (Double.compare returns 0). If none matches, nothing is selected and the list scrolls to row
     * 0.
     */
    public void selectMarker(Marker marker) {
        int selectedIndex = 0;
        for (int i = 0; i < venueAdapter.getItemCount(); i++) {
            if (Double.compare(venueAdapter.getVenue(i).getLat(), marker.getPosition().latitude) == 0 &&
                    Double.compare(venueAdapter.getVenue(i).getLng(), marker.getPosition().longitude) == 0) {
                selectedIndex = i;
                venueAdapter.selectVenue(i);
                Log.d("MapsFragment", "Marker Clicked Position: " + i);
                break;
            }
        }
        recyclerView.scrollToPosition(selectedIndex);
    }
}
