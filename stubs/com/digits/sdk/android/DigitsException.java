// Stand-in for the Digits error type (sign-in service, retired and not served by any registry).
package com.digits.sdk.android;

public class DigitsException extends RuntimeException {
    public DigitsException(String message) {
        super(message);
    }
}
