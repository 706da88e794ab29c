/*
 * Logs a GroupFail_RoleChange event when the role-change reply lacks a true success flag; the
 * label appends the server's error text, or Unknown when the reply has none, and a successful
 * reply does nothing here.
 */
package com.selvevik.raven.bms;

import com.selvevik.raven.analytics.MessageAnalytics;

import org.json.JSONObject;

import pelmelin.core.queue.ResponseListener;
import pelmelin.core.queue.Supplier;

class RoleChangeResponse implements ResponseListener<JSONObject> {
    final ChatReceiver manager;

    RoleChangeResponse(final ChatReceiver manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(final Supplier<JSONObject> response) {
        final JSONObject object = response.get();
        if (!object.optBoolean("success")) {
            MessageAnalytics.sendEventWithLabel("GroupFail", "GroupFail_RoleChange",
                    "ErrorCode_RoleChange_" + object.optString("error", "Unknown"));
        }
    }
}
