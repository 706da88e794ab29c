/*
 * Error listener for the add-person request that only logs a GroupFail_AddPerson analytics event,
 * labelled ErrorCode_AddPerson_ plus RequestBuilder's description of the thrown error; no stored
 * data changes.
 */
package com.selvevik.raven.bms;

import com.selvevik.raven.analytics.MessageAnalytics;
import com.selvevik.raven.api.RequestBuilder;

import pelmelin.core.queue.ErrorListener;

class AddPersonFailure implements ErrorListener {
    final ChatReceiver manager;

    AddPersonFailure(final ChatReceiver manager) {
        this.manager = manager;
    }

    @Override
    public void onError(final Throwable error) {
        MessageAnalytics.sendEventWithLabel("GroupFail", "GroupFail_AddPerson",
                "ErrorCode_AddPerson_" + RequestBuilder.describeError(error));
    }
}
