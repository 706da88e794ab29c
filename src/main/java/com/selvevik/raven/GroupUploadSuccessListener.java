package com.selvevik.raven;

import android.util.Log;

import org.json.JSONObject;

import pelmelin.core.queue.ResponseListener;
import pelmelin.core.queue.Supplier;

final class GroupUploadSuccessListener implements ResponseListener<JSONObject> {
    final UploadCallback callback;
    final boolean fromCamera;

    GroupUploadSuccessListener(UploadCallback callback, boolean fromCamera) {
        this.callback = callback;
        this.fromCamera = fromCamera;
    }

    @Override
    public void onResponse(Supplier<JSONObject> supplier) {
        Log.d("FileUploadManager", "Group Profile Photo Response: " + supplier.get());
        // A missing or false "success" value makes optBoolean return false: a failed upload too,
        // so the callback hears of it.
        if (supplier.get().optBoolean("success")) {
            callback.onUploadSucceeded(fromCamera);
        } else {
            callback.onUploadFailed(fromCamera, new Exception("Group photo upload refused: " + supplier.get()));
        }
    }
}
