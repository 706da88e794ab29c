// Stand-in for Digits phone sign-in (retired in 2017, not served by any registry). It shows no UI:
// it answers with a session for the phone number in the setting raven.digits.phone, and fails with
// a DigitsException when the setting is missing. Results come on the main thread, as from the SDK.
package com.digits.sdk.android;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.twitter.sdk.android.core.TwitterAuthToken;

import java.util.UUID;

public class Digits {

    public static void authenticate(final AuthCallback callback, int themeResId) {
        final String phoneNumber = System.getProperty("raven.digits.phone");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(phoneNumber)) {
                    callback.failure(new DigitsException("No phone number to verify"));
                } else {
                    TwitterAuthToken token = new TwitterAuthToken(phoneNumber, UUID.randomUUID().toString());
                    callback.success(new DigitsSession(token, phoneNumber), phoneNumber);
                }
            }
        });
    }
}
