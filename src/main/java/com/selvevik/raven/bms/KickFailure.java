/*
 * Error listener for the kick request that only logs a GroupFail_Kick analytics event whose label
 * is ErrorCode_Kick_ followed by RequestBuilder's description of the error.
 */
package com.selvevik.raven.bms;

import com.selvevik.raven.analytics.MessageAnalytics;
import com.selvevik.raven.api.RequestBuilder;

import pelmelin.core.queue.ErrorListener;

class KickFailure implements ErrorListener {
    final ChatReceiver manager;

    KickFailure(final ChatReceiver manager) {
        this.manager = manager;
    }

    @Override
    public void onError(final Throwable error) {
        MessageAnalytics.sendEventWithLabel("GroupFail", "GroupFail_Kick",
                "ErrorCode_Kick_" + RequestBuilder.describeError(error));
    }
}
