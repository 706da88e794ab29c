/*
 * One poll tick, run on the UI thread. While the activity's location is 0,0, it builds a fresh
 * LocationFinder. If a provider is on, it copies the last known coordinates and accuracy into the
 * activity and shows the accuracy, and for a non-zero fix it updates the list and centres the map.
 * The next tick then sees a non-zero location, repeats the update and cancels the timer.
 */
package com.selvevik.raven.googlemaps;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.selvevik.raven.R;
import com.selvevik.raven.app.MessengerApplication;

class LocationPollRunnable implements Runnable {

    final LocationPollTask task;

    LocationPollRunnable(LocationPollTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if(task.activity.location[0] == 0 && task.activity.location[1] == 0) {
            // A new finder on each tick reads the last known location again, which updates
            // requested on earlier ticks may since have filled.
            task.activity.locationFinder = new LocationFinder(MessengerApplication.getInstance());
            // check if a location provider is enabled
            if (task.activity.locationFinder.isLocationAvailable()) {
                // A new array replaces the activity's, so the list fragment's static copy only
                // changes when updateLocation passes it on.
                task.activity.location = new double[2];
                task.activity.location[0] = task.activity.locationFinder.getLatitude();
                task.activity.location[1] = task.activity.locationFinder.getLongitude();
                task.activity.accuracy = task.activity.locationFinder.getAccuracy();

                View currentLocationView = task.activity.findViewById(R.id.current_location);
                TextView accuracyView = (TextView) currentLocationView.findViewById(R.id.tv_accuracy);

                String locationAccuracy = task.activity.getResources().getString(R.string.location_accuracy);
                // The accuracy is truncated to an int for the format string, so 12.7 shows as 12.
                accuracyView.setText(String.format(locationAccuracy, (int) task.activity.accuracy));
                Log.d("MapsActivity", "Lat: " + task.activity.locationFinder.getLatitude() + " Long: " + task.activity.locationFinder.getLongitude());
                // Either coordinate being non-zero counts as a fix here, unlike the both-non-zero
                // test in CurrentLocationClickListener.
                if (task.activity.location[0] != 0 || task.activity.location[1] != 0) {
                    task.activity.listFragment.updateLocation(task.activity.location);
                    LatLng currentLocation = new LatLng(task.activity.location[0], task.activity.location[1]);
                    task.activity.map.moveCamera(CameraUpdateFactory.newLatLng(currentLocation));
                    task.activity.map.animateCamera(CameraUpdateFactory.zoomTo(13.0F));
                }
            }
        } else {
            task.activity.listFragment.updateLocation(task.activity.location);
            LatLng currentLocation = new LatLng(task.activity.location[0], task.activity.location[1]);
            task.activity.map.moveCamera(CameraUpdateFactory.newLatLng(currentLocation));
            task.activity.map.animateCamera(CameraUpdateFactory.zoomTo(13.0F));
            // Stops further ticks; MapsActivity holds the same Timer and also cancels it in
            // onDestroy.
            task.timer.cancel();
        }
    }
}
