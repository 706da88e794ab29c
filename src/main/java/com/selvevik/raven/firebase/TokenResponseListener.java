/*
 * Listener for the device-token upload reply: it logs the JSON body from the supplier and reads
 * its "success" flag, which optBoolean treats as false when the key is missing.
 */
package com.selvevik.raven.firebase;

import android.util.Log;

import org.json.JSONObject;

import pelmelin.core.queue.ResponseListener;
import pelmelin.core.queue.Supplier;

final class TokenResponseListener implements ResponseListener<JSONObject> {

    @Override
    public void onResponse(Supplier<JSONObject> supplier) {
        Log.d("Firenase", "Response: " + String.valueOf(supplier.get()));
        JSONObject result = supplier.get();
        if (result.optBoolean("success")) {
        }
    }
}
