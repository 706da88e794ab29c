/*
 * Positive button of the GPS dialog: it opens the system location settings for a result with
 * request code 1.
 */
package com.selvevik.raven.googlemaps;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class GpsSettingsClickListener implements DialogInterface.OnClickListener {

    final MapsActivity activity;

    GpsSettingsClickListener(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Set before leaving, so onResume on return skips loadLocation;
        // MapsActivity.onActivityResult sees code 1 and starts the location poll instead.
        activity.gpsSettingsOpened = true;
        Intent gpsSettings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivityForResult(gpsSettings, 1);
        dialog.cancel();
    }
}
