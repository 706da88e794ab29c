/*
 * Opens a location message in an external maps app with a geo: query of its coordinates and
 * address label. If starting the activity throws, it shows a dialog saying no maps app was found
 * and logs the exception to Crashlytics.
 */
package com.selvevik.raven.chat;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.selvevik.raven.R;
import com.selvevik.raven.model.chat.LocationMessage;

class LocationClickListener implements View.OnClickListener {

    final LocationBubbleAdapter adapter;

    final LocationMessage message;

    LocationClickListener(LocationBubbleAdapter adapter, LocationMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        try {
            // For lat 59.9, lng 10.7 and address Main St this builds geo:0,0?q=59.9,10.7 (Main
            // St).
            String uri = "geo:0,0?q=" + message.getLat() + "," + message.getLng() + " (" + message.getAddress() + ")";
            adapter.owner.fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (Exception e) {
            // The OK button's listener does nothing, so pressing it only closes the dialog.
            new AlertDialog.Builder(adapter.owner.fragment.getContext())
                    .setMessage("No maps application is found in your device")
                    .setPositiveButton(R.string.dgts__okay, new NoMapsDialogListener(this)).show();
            Crashlytics.logException(e);
        }
    }
}
