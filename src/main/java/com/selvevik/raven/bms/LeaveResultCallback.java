/*
 * Handles the reply to a group/leave request. When "success" is missing or false, it logs a
 * GroupFail_Leave event labelled with the reply's "error" value, or "Unknown", and sends
 * sendGroupLeftFailure for this lounge id. A successful reply does nothing here, and
 * LeaveFailCallback covers the request-error path.
 */
package com.selvevik.raven.bms;

import com.selvevik.raven.analytics.MessageAnalytics;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.broadcast.MessengerBroadcasts;

import org.json.JSONObject;

import pelmelin.core.queue.ResponseListener;
import pelmelin.core.queue.Supplier;

class LeaveResultCallback implements ResponseListener<JSONObject> {

    final ChatReceiver receiver;
    final String chatId;

    LeaveResultCallback(ChatReceiver receiver, String chatId){
        this.receiver = receiver;
        this.chatId = chatId;
    }

    @Override
    public void onResponse(Supplier<JSONObject> response) {
        if(!response.get().optBoolean("success")){
            MessageAnalytics.sendEventWithLabel("GroupFail",
                    "GroupFail_Leave",
                    "ErrorCode_Leave_" + response.get().optString("error", "Unknown"));
            //notify UI
            MessengerBroadcasts.sendGroupLeftFailure(MessengerApplication.getInstance(),
                    chatId);
        }
    }
}
