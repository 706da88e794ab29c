/*
 * Turns the group photo upload result into analytics events, choosing camera or gallery labels
 * from the fromCamera flag.
 */
package com.selvevik.raven.bms;

import com.crashlytics.android.Crashlytics;
import com.selvevik.raven.UploadCallback;
import com.selvevik.raven.analytics.MessageAnalytics;

/**
 * Reports the outcome of the group photo upload. fromCamera is the model.isFromCamera() value that
 * GroupCreateResponse passed in.
 */
class PhotoUploadListener implements UploadCallback {
    final GroupCreateResponse creationResponse;

    PhotoUploadListener(final GroupCreateResponse creationResponse) {
        this.creationResponse = creationResponse;
    }

    @Override
    public void onUploadSucceeded(final boolean fromCamera) {
        MessageAnalytics.sendEventWithLabel("PhotoUploadSuccess", "PhotoUploadSuccess_Group",
                fromCamera ? "FromCamera" : "FromGallery");
    }

    @Override
    public void onUploadFailed(final boolean fromCamera, final Throwable error) {
        // Failures also go to Crashlytics before the event, and the _Server suffix separates them
        // from the _FileRead labels GroupCreateResponse logs when the local file cannot be read.
        Crashlytics.logException(error);
        MessageAnalytics.sendEventWithLabel("PhotoUploadFail", "PhotoUploadFail_Group",
                fromCamera ? "ErrorCode_FromCamera_Server" : "ErrorCode_FromGallery_Server");
    }
}
