/*
 * Error listener for the role-change request that only logs a GroupFail_RoleChange event, labelled
 * ErrorCode_RoleChange_ plus RequestBuilder's description of the error; no local state is changed.
 */
package com.selvevik.raven.bms;

import com.selvevik.raven.analytics.MessageAnalytics;
import com.selvevik.raven.api.RequestBuilder;

import pelmelin.core.queue.ErrorListener;

class RoleChangeFailure implements ErrorListener {
    final ChatReceiver manager;

    RoleChangeFailure(final ChatReceiver manager) {
        this.manager = manager;
    }

    @Override
    public void onError(final Throwable error) {
        MessageAnalytics.sendEventWithLabel("GroupFail", "GroupFail_RoleChange",
                "ErrorCode_RoleChange_" + RequestBuilder.describeError(error));
    }
}
