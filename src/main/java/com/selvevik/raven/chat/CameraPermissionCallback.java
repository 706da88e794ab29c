package com.selvevik.raven.chat;

import android.net.Uri;

import java.io.File;

import pelmelin.core.permission.PermissionCallback;

class CameraPermissionCallback implements PermissionCallback {

    final ChatActivity activity;

    CameraPermissionCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        // Upload the camera file
        Uri uri = Uri.fromFile(new File(activity.capturedPhotoPath));
        // activity.capturedPhotoPath must be set before access is granted; denial does nothing.
        activity.uploadImage(uri, true);
    }

    @Override
    public void onDenied() {

    }
}
