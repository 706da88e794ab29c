/*
 * Handles the server's reply to an accept-invitation request; an unsuccessful reply sets the join
 * status to 1 and logs a GroupFail event, while a successful reply causes no action here.
 */
package com.selvevik.raven.bms;

import com.selvevik.raven.analytics.MessageAnalytics;
import com.selvevik.raven.group.GroupHelper;

import org.json.JSONObject;

import pelmelin.core.queue.ResponseListener;
import pelmelin.core.queue.Supplier;

class AcceptInvitationResponse implements ResponseListener<JSONObject> {
    final ChatReceiver manager;
    final String loungeId;

    AcceptInvitationResponse(final ChatReceiver manager, final String loungeId) {
        this.manager = manager;
        this.loungeId = loungeId;
    }

    @Override
    public void onResponse(final Supplier<JSONObject> response) {
        final JSONObject object = response.get();
        // optBoolean returns false when success is missing, so a reply without the flag counts as
        // a failure and gets the Unknown label if no error is given.
        if (!object.optBoolean("success")) {
            GroupHelper.updateJoinStatus(loungeId, 1);
            MessageAnalytics.sendEventWithLabel("GroupFail",
                    "GroupFail_AcceptInvitation",
                    "ErrorCode_AcceptInvitation_" + object.optString("error", "Unknown"));
        }
    }
}
