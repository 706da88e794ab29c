package com.selvevik.raven;

import android.util.Log;

import org.json.JSONObject;

import pelmelin.core.queue.ResponseListener;
import pelmelin.core.queue.Supplier;

final class ProfileUploadSuccessListener implements ResponseListener<JSONObject> {
    final UploadCallback callback;
    final boolean fromCamera;

    ProfileUploadSuccessListener(UploadCallback callback, boolean fromCamera) {
        this.callback = callback;
        this.fromCamera = fromCamera;
    }

    @Override
    public void onResponse(Supplier<JSONObject> supplier) {
        Log.d("FileUploadManager", "Response: " + supplier.get());
        // optBoolean gives false for a missing or false "success" value. Such a response is a
        // failed upload too, so the callback can take down its progress dialog.
        if (supplier.get().optBoolean("success")) {
            Log.d("FileUploadManager", "Profile Upload Success: " + supplier.get().optString("success"));
            Log.d("FileUploadManager", "Picture Url: " + supplier.get().optString("profilePictureUrl"));
            callback.onUploadSucceeded(fromCamera);
        } else {
            callback.onUploadFailed(fromCamera, new Exception("Profile upload refused: " + supplier.get()));
        }
    }
}
