package com.selvevik.raven.chat;

import android.view.View;
import android.widget.Toast;

import com.selvevik.raven.R;
import com.selvevik.raven.googlemaps.MapsActivity;

import pelmelin.core.permission.PermissionCallback;

class LocationPermissionCallback implements PermissionCallback {

    final ChatActivity activity;

    LocationPermissionCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        // The attach panel is hidden on both outcomes.
        activity.attachOptions.setVisibility(View.GONE);
        MapsActivity.start(activity, 1002);
    }

    @Override
    public void onDenied() {
        activity.attachOptions.setVisibility(View.GONE);
        // Denial only hides the attach panel and explains why location access is needed.
        Toast.makeText(activity, R.string.we_need_to_access_your_location, Toast.LENGTH_LONG).show();
    }
}
