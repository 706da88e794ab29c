/*
 * Handles a group/leave request that errors. It logs a GroupFail_Leave event labelled with
 * RequestBuilder.describeError(error), then sends sendGroupLeftFailure for this lounge id, the
 * same broadcast LeaveResultCallback sends for an unsuccessful reply.
 */
package com.selvevik.raven.bms;

import com.selvevik.raven.analytics.MessageAnalytics;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.broadcast.MessengerBroadcasts;
import com.selvevik.raven.api.RequestBuilder;

import pelmelin.core.queue.ErrorListener;

class LeaveFailCallback implements ErrorListener {

    final ChatReceiver receiver;
    final String chatId;

    LeaveFailCallback(ChatReceiver receiver, String chatId){
        this.receiver = receiver;
        this.chatId = chatId;
    }

    @Override
    public void onError(Throwable error) {
        MessageAnalytics.sendEventWithLabel("GroupFail",
                "GroupFail_Leave",
                "ErrorCode_Leave_" + RequestBuilder.describeError(error));
        //notify UI
        MessengerBroadcasts.sendGroupLeftFailure(MessengerApplication.getInstance(), chatId);
    }
}
