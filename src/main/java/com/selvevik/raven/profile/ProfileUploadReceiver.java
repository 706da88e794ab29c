package com.selvevik.raven.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.selvevik.raven.app.MessengerApplication;

import java.io.File;

/**
 * Shows the own profile photo when it arrives (CONTACT_UPDATE with photoPath) while the screen is
 * resumed. It registers itself; the activity unregisters it
 * in onPause.
 */
class ProfileUploadReceiver extends BroadcastReceiver {

    final CreateProfileActivity activity;

    ProfileUploadReceiver(CreateProfileActivity activity) {
        this.activity = activity;
        LocalBroadcastManager.getInstance(activity).registerReceiver(this, new IntentFilter("com.selvevik.raven.CONTACT_UPDATE"));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String userId = MessengerApplication.getInstance().getUserData().getUserId();
        if (userId.equals(intent.getStringExtra("contactId")) && intent.hasExtra("photoPath")) {
            activity.currentUser.profilePhoto = intent.getStringExtra("photoPath");
            activity.photoView.setImageURI(Uri.fromFile(new File(activity.currentUser.profilePhoto)));
        }
    }
}
