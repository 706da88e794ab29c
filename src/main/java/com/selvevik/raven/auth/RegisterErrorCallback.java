package com.selvevik.raven.auth;

import android.util.Log;

import com.selvevik.raven.analytics.MessageAnalytics;

import pelmelin.core.queue.ErrorListener;

/**
 * Handles a failed login request. It logs the error, records an event whose label ends with the
 * throwable's message (the text "null" when there is none), and reports failure.
 */
class RegisterErrorCallback implements ErrorListener {
    final AuthenticationManager manager;
    final AuthListener listener;

    RegisterErrorCallback(AuthenticationManager manager, AuthListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onError(Throwable throwable) {
        Log.e("AuthenticationManager", "Error: ", throwable);
        MessageAnalytics.sendEventWithLabel(
                "RegisterFail",
                "RegisterFail_Digits",
                "ErrorCode_RegisterDigits_" + throwable.getMessage());
        listener.onFailure();
    }
}
