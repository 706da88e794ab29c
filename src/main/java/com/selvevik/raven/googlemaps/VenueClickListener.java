package com.selvevik.raven.googlemaps;

import android.view.View;

class VenueClickListener implements View.OnClickListener {

    final LocationListFragment fragment;
    final LocationHolder location;

    VenueClickListener(LocationListFragment fragment, LocationHolder location) {
        this.fragment = fragment;
        this.location = location;
    }

    @Override
    public void onClick(View view) {
        // The listener is the host activity, which returns the venue as the result.
        if (fragment.listener != null) {
            fragment.listener.onLocationSelected(location);
        }
    }
}
