/*
 * Error listener for the group-create request that logs a GroupFail_GroupCreate event labelled
 * with RequestBuilder's error description; unlike GroupCreateResponse's success path, it touches
 * no database rows and triggers no refresh.
 */
package com.selvevik.raven.bms;

import com.selvevik.raven.analytics.MessageAnalytics;
import com.selvevik.raven.api.RequestBuilder;

import pelmelin.core.queue.ErrorListener;

class GroupCreateFailure implements ErrorListener {
    final ChatReceiver manager;

    GroupCreateFailure(final ChatReceiver manager) {
        this.manager = manager;
    }

    @Override
    public void onError(final Throwable error) {
        MessageAnalytics.sendEventWithLabel("GroupFail", "GroupFail_GroupCreate",
                "ErrorCode_GroupCreate_" + RequestBuilder.describeError(error));
    }
}
