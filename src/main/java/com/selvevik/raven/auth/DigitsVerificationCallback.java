package com.selvevik.raven.auth;

import android.text.TextUtils;
import android.util.Log;

import com.digits.sdk.android.AuthCallback;
import com.digits.sdk.android.DigitsException;
import com.digits.sdk.android.DigitsOAuthSigning;
import com.digits.sdk.android.DigitsSession;
import com.selvevik.raven.app.MessengerApplication;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;

import java.util.HashMap;
import java.util.Map;

class DigitsVerificationCallback implements AuthCallback {
    final AuthenticationManager manager;
    final AuthListener listener;

    DigitsVerificationCallback(AuthenticationManager manager, AuthListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    /**
     * Builds the login params "apiUrl" and "credentials" from the values under those two header
     * names. "ref" is added only when a non-empty referrer token exists. The credentials value
     * itself is never logged.
     */
    @Override
    public void success(DigitsSession session, String phoneNumber) {
        TwitterCore config = TwitterCore.getInstance();
        TwitterAuthConfig authConfig = config.getAuthConfig();

        TwitterAuthToken authToken = (TwitterAuthToken) session.getAuthToken();
        Map authInfo = new DigitsOAuthSigning(authConfig, authToken).getOAuthEchoHeadersForVerifyCredentials();

        Map params = new HashMap();
        params.put("apiUrl", authInfo.get("X-Auth-Service-Provider"));
        params.put("credentials", authInfo.get("X-Verify-Credentials-Authorization"));

        if (!TextUtils.isEmpty(MessengerApplication.getInstance().getUserData().getReferrerToken()))
            params.put("ref", MessengerApplication.getInstance().getUserData().getReferrerToken());

        Log.d("AuthenticationManager", "apiUrl: " + authInfo.get("X-Auth-Service-Provider"));
        Log.d("AuthenticationManager", "credentials received");

        listener.onVerificationData(params);
    }

    /**
     * Any verification error reaches the listener as a plain failure, without details.
     */
    @Override
    public void failure(DigitsException e) {
        Log.d("AuthenticationManager", "Verify By Digits Failure");
        listener.onFailure();
    }
}
