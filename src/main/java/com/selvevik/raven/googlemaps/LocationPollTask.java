/*
 * Timer task run on the timer's background thread. It only posts each tick to the UI thread as a
 * LocationPollRunnable, because views and the map must be touched there.
 */
package com.selvevik.raven.googlemaps;

import java.util.Timer;
import java.util.TimerTask;

class LocationPollTask extends TimerTask {

    final Timer timer;
    final MapsActivity activity;

    LocationPollTask(MapsActivity activity, Timer timer) {
        this.activity = activity;
        this.timer = timer;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new LocationPollRunnable(this));

    }
}
