/*
 * Click handler for the current-location row: it returns the activity's present coordinates as the
 * picked place, marked as the current location and with no name, vicinity or icon.
 */
package com.selvevik.raven.googlemaps;

import android.view.View;

class CurrentLocationClickListener implements View.OnClickListener {

    final MapsActivity activity;

    CurrentLocationClickListener(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Both coordinates must be non-zero; while the array still holds 0,0, a click does
        // nothing.
        if(activity.location[0] != 0 && activity.location[1] != 0) {
            LocationHolder currentLocation = new LocationHolder(activity.location[0], activity.location[1], null, null, null, true);
            activity.onLocationSelected(currentLocation);
        }
    }
}
