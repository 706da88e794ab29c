/*
 * Negative button of the GPS dialog: it closes the dialog and finishes the map screen without
 * setting a result.
 */
package com.selvevik.raven.googlemaps;

import android.content.DialogInterface;

class GpsCancelClickListener implements DialogInterface.OnClickListener {

    final MapsActivity activity;

    GpsCancelClickListener(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.finish();
    }
}
