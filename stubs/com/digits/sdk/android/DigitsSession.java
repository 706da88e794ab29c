// Stand-in for a Digits session (sign-in service, retired and not served by any registry): the OAuth
// token of a verified phone number.
package com.digits.sdk.android;

import com.twitter.sdk.android.core.TwitterAuthToken;

public class DigitsSession {
    private final TwitterAuthToken authToken;
    private final String phoneNumber;

    DigitsSession(TwitterAuthToken authToken, String phoneNumber) {
        this.authToken = authToken;
        this.phoneNumber = phoneNumber;
    }

    public TwitterAuthToken getAuthToken() {
        return authToken;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
