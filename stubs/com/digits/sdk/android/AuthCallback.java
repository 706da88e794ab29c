// Stand-in for the Digits sign-in callback (sign-in service, retired and not served by any registry).
package com.digits.sdk.android;

public interface AuthCallback {
    void success(DigitsSession session, String phoneNumber);

    void failure(DigitsException exception);
}
