/*
 * Opens a received location in a maps app when its bubble is tapped. If no app accepts the geo
 * intent, a dialog says so and the exception is sent to Crashlytics.
 */
package com.selvevik.raven.chat;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.selvevik.raven.R;
import com.selvevik.raven.model.chat.LocationMessage;

class ReceivedLocationClickListener implements View.OnClickListener {

    final LocationMessage message;

    final LocationDelegate delegate;

    ReceivedLocationClickListener(LocationDelegate delegate, LocationMessage message) {
        this.delegate = delegate;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        try {
            // Example: lat 41.0, lng 29.0 and address "Harbour" give geo:0,0?q=41.0,29.0
            // (Harbour). The query carries both the point and its label.
            String location = "geo:0,0?q=" + message.getLat() + "," + message.getLng() + " (" +
                    message.getAddress() + ")";
            // The activity is started through the adapter's fragment, so the map opens over the
            // chat screen.
            delegate.adapter.fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(location)));
        } catch (Exception e) {
            new AlertDialog.Builder(delegate.adapter.fragment.getActivity())
                    .setMessage("No maps application is found in your device")
                    .setPositiveButton(R.string.dgts__okay, new MapsFailureDialogListener(this))
                    .show();
            // The exception is logged after the dialog is shown, so the user sees the note either
            // way.
            Crashlytics.logException(e);
        }
    }

}
