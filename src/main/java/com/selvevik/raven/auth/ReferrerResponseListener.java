package com.selvevik.raven.auth;

import android.util.Log;

import org.json.JSONObject;

import pelmelin.core.queue.ResponseListener;
import pelmelin.core.queue.Supplier;

/**
 * Marks the referrer as sent only when the reply has "success" true. Any other reply leaves the
 * flag unchanged, and the whole reply is logged.
 */
class ReferrerResponseListener implements ResponseListener<JSONObject> {
    final AuthenticationManager manager;

    ReferrerResponseListener(AuthenticationManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(Supplier<JSONObject> supplier) {
        JSONObject jsonObject = supplier.get();
        Log.d("AuthenticationManager", "SetReferrer Response: " + jsonObject.toString());
        if (jsonObject.optBoolean("success"))
            manager.setReferrerSent(true);
    }
}
