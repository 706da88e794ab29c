/*
 * Logs a group/kick reply whose "success" is not true as a GroupFail_Kick analytics event. It is
 * labelled "ErrorCode_Kick_" plus the reply's "error" value, or "Unknown" when that value is
 * absent.
 */
package com.selvevik.raven.bms;

import com.selvevik.raven.analytics.MessageAnalytics;

import org.json.JSONObject;

import pelmelin.core.queue.ResponseListener;
import pelmelin.core.queue.Supplier;

class KickResultCallback implements ResponseListener<JSONObject> {

    final ChatReceiver receiver;

    KickResultCallback(ChatReceiver receiver){
        this.receiver = receiver;
    }
    @Override
    public void onResponse(Supplier<JSONObject> response) {
        if(!response.get().optBoolean("success")) {
            MessageAnalytics.sendEventWithLabel(
                    "GroupFail",
                    "GroupFail_Kick",
                    "ErrorCode_Kick_" + response.get().optString("error", "Unknown")
            );

        }
    }
}
