/*
 * Error listener for the accept-invitation request: when the request itself fails, it sets the
 * lounge's join status to 1 through GroupHelper and logs a GroupFail event whose label ends with
 * RequestBuilder's description of the error.
 */
package com.selvevik.raven.bms;

import com.selvevik.raven.analytics.MessageAnalytics;
import com.selvevik.raven.group.GroupHelper;
import com.selvevik.raven.api.RequestBuilder;

import pelmelin.core.queue.ErrorListener;

class AcceptInvitationFailure implements ErrorListener {
    final ChatReceiver manager;
    final String loungeId;

    AcceptInvitationFailure(final ChatReceiver manager, final String loungeId) {
        this.manager = manager;
        this.loungeId = loungeId;
    }

    @Override
    public void onError(final Throwable error) {
        GroupHelper.updateJoinStatus(loungeId, 1);
        MessageAnalytics.sendEventWithLabel("GroupFail",
                "GroupFail_AcceptInvitation",
                "ErrorCode_AcceptInvitation_" + RequestBuilder.describeError(error));
    }
}
