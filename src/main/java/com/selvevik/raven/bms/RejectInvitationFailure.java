/*
 * Error listener for the reject-invitation request: a failed request sets the lounge's join status
 * to 1 through GroupHelper and logs a GroupFail_RejectInvitation event labelled with
 * RequestBuilder's description of the error.
 */
package com.selvevik.raven.bms;

import com.selvevik.raven.analytics.MessageAnalytics;
import com.selvevik.raven.group.GroupHelper;
import com.selvevik.raven.api.RequestBuilder;

import pelmelin.core.queue.ErrorListener;

class RejectInvitationFailure implements ErrorListener {
    final ChatReceiver manager;
    final String loungeId;

    RejectInvitationFailure(final ChatReceiver manager, final String loungeId) {
        this.manager = manager;
        this.loungeId = loungeId;
    }

    @Override
    public void onError(final Throwable error) {
        GroupHelper.updateJoinStatus(loungeId, 1);
        MessageAnalytics.sendEventWithLabel("GroupFail", "GroupFail_RejectInvitation",
                "ErrorCode_RejectInvitation_" + RequestBuilder.describeError(error));
    }
}
