/*
 * Handles the reject-invitation reply the same way a transport error is handled: an unsuccessful
 * answer sets join status 1 and logs GroupFail_RejectInvitation, while success leaves everything
 * as is.
 */
package com.selvevik.raven.bms;

import com.selvevik.raven.analytics.MessageAnalytics;
import com.selvevik.raven.group.GroupHelper;

import org.json.JSONObject;

import pelmelin.core.queue.ResponseListener;
import pelmelin.core.queue.Supplier;

class RejectInvitationResponse implements ResponseListener<JSONObject> {
    final ChatReceiver manager;
    final String loungeId;

    RejectInvitationResponse(final ChatReceiver manager, final String loungeId) {
        this.manager = manager;
        this.loungeId = loungeId;
    }

    @Override
    public void onResponse(final Supplier<JSONObject> response) {
        final JSONObject object = response.get();
        // A missing success key reads as false, and a missing error string makes the label
        // ErrorCode_RejectInvitation_Unknown.
        if (!object.optBoolean("success")) {
            GroupHelper.updateJoinStatus(loungeId, 1);
            MessageAnalytics.sendEventWithLabel("GroupFail", "GroupFail_RejectInvitation",
                    "ErrorCode_RejectInvitation_" + object.optString("error", "Unknown"));
        }
    }
}
