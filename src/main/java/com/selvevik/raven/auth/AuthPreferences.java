package com.selvevik.raven.auth;

import android.content.Context;

/**
 * Keeps the session values in the private "auth" preferences file. Every getter returns null when
 * its key is absent.
 */
public class AuthPreferences extends SharedPreferencesWrapper {
    public AuthPreferences(Context context) {
        super(context.getSharedPreferences("auth", Context.MODE_PRIVATE));
    }

    public String getBmsToken() {
        return getString("bmsToken", null);
    }

    public String getAccessToken() {
        return getString("accessToken", null);
    }

    public String getRefreshToken() {
        return getString("refreshToken", null);
    }

    public String getUserId() {
        return getString("userId", null);
    }

    public String getPhoneNumber() {
        return getString("phoneNumber", null);
    }

    /**
     * Each setter opens its own editor and applies at once, so chained calls are separate
     * asynchronous writes. A null value removes the key.
     */
    public AuthPreferences setBmsToken(String bmsToken) {
        edit().putString("bmsToken", bmsToken).apply();
        return this;
    }

    public AuthPreferences setAccessToken(String accessToken) {
        edit().putString("accessToken", accessToken).apply();
        return this;
    }

    public AuthPreferences setRefreshToken(String refreshToken) {
        edit().putString("refreshToken", refreshToken).apply();
        return this;
    }

    public AuthPreferences setUserId(String userId) {
        edit().putString("userId", userId).apply();
        return this;
    }

    public AuthPreferences setPhoneNumber(String phoneNumber) {
        edit().putString("phoneNumber", phoneNumber).apply();
        return this;
    }
}
