package com.selvevik.raven;

import android.util.Log;

import org.json.JSONObject;

import pelmelin.core.queue.ResponseListener;
import pelmelin.core.queue.Supplier;

final class GroupUploadSuccessListener implements ResponseListener<JSONObject> {
    final UploadCallback callback;
    final boolean isUpdatingGroupsContact;

    GroupUploadSuccessListener(UploadCallback callback, boolean isUpdatingGroupsContact) {
        this.callback = callback;
        this.isUpdatingGroupsContact = isUpdatingGroupsContact;
    }

    @Override
    public void onResponse(Supplier<JSONObject> supplier) {
        Log.d("FileUploadManager", "Group Profile Photo Response: " + supplier.get());
        // A missing or false "success" value makes optBoolean return false. The callback is then
        // never called, not even with a failure.
        if (supplier.get().optBoolean("success")) {
            callback.onUploadSucceeded(isUpdatingGroupsContact);
        }
    }
}
