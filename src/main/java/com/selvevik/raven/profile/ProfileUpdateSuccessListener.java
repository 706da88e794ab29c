package com.selvevik.raven.profile;

import android.content.Intent;

import com.selvevik.raven.MainActivity;

import org.json.JSONObject;

import pelmelin.core.queue.ResponseListener;
import pelmelin.core.queue.Supplier;

/**
 * Reply to the user/update of the name. On success the profile is saved locally; without a photo
 * this ends the screen, with one the photo upload's callback does.
 */
class ProfileUpdateSuccessListener implements ResponseListener<JSONObject> {

    final CreateProfileActivity activity;

    ProfileUpdateSuccessListener(CreateProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Supplier<JSONObject> response) {
        if (!response.get().optBoolean("success")) {
            // Not saved: the dialog goes so that the user can try again.
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            return;
        }

        activity.saveProfileLocally();

        if (activity.photoBytes == null) {
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        }
    }
}
