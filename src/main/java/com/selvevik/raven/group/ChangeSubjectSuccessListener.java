/*
 * Handles the server reply to a group subject change. A reply whose success flag is true stores
 * the new title and broadcasts it; any other reply is logged to analytics with the server's error
 * code.
 */
package com.selvevik.raven.group;

import com.selvevik.raven.analytics.MessageAnalytics;
import org.json.JSONObject;
import pelmelin.core.queue.ResponseListener;
import pelmelin.core.queue.Supplier;

class ChangeSubjectSuccessListener implements ResponseListener<JSONObject> {

    final GroupProfileDataLoader profile;
    /**
     * The subject sent in the request, kept so it can be stored once the server accepts it.
     */
    final String subject;

    ChangeSubjectSuccessListener(GroupProfileDataLoader profile, String subject) {
        this.profile = profile;
        this.subject = subject;
    }

    @Override
    public void onResponse(Supplier<JSONObject> response) {
        // optBoolean yields false when the key is missing or not a boolean, so a malformed reply
        // takes the failure branch.
        if (response.get().optBoolean("success")) {
            GroupHelper.updateSubject(profile.loungeId, subject);
            MessageAnalytics.sendEvent("GroupSuccess", "GroupSuccess_ChangeSubject");
        } else {
            // If the reply has no error field, the label ends in "Unknown".
            MessageAnalytics.sendEventWithLabel("GroupFail", "GroupFail_ChangeSubject",
                    "ErrorCode_ChangeSubject_" + response.get().optString("error", "Unknown"));
        }
    }
}
