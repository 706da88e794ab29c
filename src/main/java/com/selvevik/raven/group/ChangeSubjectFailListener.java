/*
 * Reports a failed group subject change request to analytics under the change-subject failure
 * event.
 */
package com.selvevik.raven.group;

import com.selvevik.raven.analytics.MessageAnalytics;
import com.selvevik.raven.api.RequestBuilder;
import pelmelin.core.queue.ErrorListener;

class ChangeSubjectFailListener implements ErrorListener {

    final GroupProfileDataLoader profile;

    ChangeSubjectFailListener(GroupProfileDataLoader profile) {
        this.profile = profile;
    }

    @Override
    public void onError(Throwable error) {
        // The label joins a fixed prefix with the error text from RequestBuilder.describeError.
        // Server-side failures in ChangeSubjectSuccessListener use the same prefix.
        MessageAnalytics.sendEventWithLabel("GroupFail", "GroupFail_ChangeSubject",
                "ErrorCode_ChangeSubject_" + RequestBuilder.describeError(error));
    }
}
