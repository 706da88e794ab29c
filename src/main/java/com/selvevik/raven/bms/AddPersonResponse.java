/*
 * Checks the add-person reply and logs a GroupFail event only when success is false or absent; the
 * label ends with the server's error string, so an error of denied gives
 * ErrorCode_AddPerson_denied and a missing one gives ErrorCode_AddPerson_Unknown.
 */
package com.selvevik.raven.bms;

import com.selvevik.raven.analytics.MessageAnalytics;

import org.json.JSONObject;

import pelmelin.core.queue.ResponseListener;
import pelmelin.core.queue.Supplier;

class AddPersonResponse implements ResponseListener<JSONObject> {
    final ChatReceiver manager;

    AddPersonResponse(final ChatReceiver manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(final Supplier<JSONObject> response) {
        final JSONObject object = response.get();
        if (!object.optBoolean("success")) {
            MessageAnalytics.sendEventWithLabel("GroupFail", "GroupFail_AddPerson",
                    "ErrorCode_AddPerson_" + object.optString("error", "Unknown"));
        }
    }
}
