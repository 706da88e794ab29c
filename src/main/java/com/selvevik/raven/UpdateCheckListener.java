/*
 * Reads the update check response for the welcome screen and stores its update flag as the
 * forced-update setting. If the update key is missing, or is neither a boolean nor a true or false
 * string, getBoolean throws and the stored setting is left unchanged.
 */
package com.selvevik.raven;

import com.selvevik.raven.app.MessengerApplication;

import org.json.JSONException;
import org.json.JSONObject;

import pelmelin.core.queue.ResponseListener;
import pelmelin.core.queue.Supplier;

class UpdateCheckListener implements ResponseListener<JSONObject> {
    final WelcomeActivity activity;

    UpdateCheckListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Supplier<JSONObject> supplier) {
        boolean shouldUpdate;
        try {
            shouldUpdate = supplier.get().getBoolean("update");
        } catch (JSONException e) {
            return;
        }
        MessengerApplication.getInstance().getUserData().setForceUpdate(shouldUpdate);
    }
}
