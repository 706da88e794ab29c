package com.selvevik.raven.profile;

import com.crashlytics.android.Crashlytics;

import pelmelin.core.queue.ErrorListener;

/**
 * The profile update failed: the dialog goes so that the user can save again.
 */
class ProfileUpdateErrorListener implements ErrorListener {

    final CreateProfileActivity activity;

    ProfileUpdateErrorListener(CreateProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable error) {
        Crashlytics.logException(error);
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }
}
