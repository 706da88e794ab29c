package com.selvevik.raven.auth;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.digits.sdk.android.Digits;
import com.selvevik.raven.R;
import com.selvevik.raven.api.RequestBuilder;

import java.util.Map;

/**
 * Keeps the session in fields and mirrors each setter into preferences. Getters read only the
 * fields.
 */
public class AuthenticationManager {
    private String userId;
    private String bmsToken;
    private String accessToken;
    private String refreshToken;
    private String firebaseToken;
    private String phoneNumber;

    private String referrerToken;
    private boolean referrerSent;

    volatile String advertisingId;
    FirebasePreferences firebasePrefs;
    private AuthPreferences authPrefs;

    public AuthenticationManager(Context context) {
        authPrefs = new AuthPreferences(context);

        // Stored values load first, so the getters work as soon as construction returns.
        bmsToken = authPrefs.getBmsToken();
        userId = authPrefs.getUserId();
        accessToken = authPrefs.getAccessToken();
        refreshToken = authPrefs.getRefreshToken();
        phoneNumber = authPrefs.getPhoneNumber();

        Crashlytics.setUserIdentifier(userId);

        firebasePrefs = new FirebasePreferences(context);

        firebaseToken = firebasePrefs.getFirebaseToken();
        referrerToken = firebasePrefs.getReferrerToken();
        referrerSent = firebasePrefs.isReferrerSent();
        advertisingId = firebasePrefs.getAdvertisingId();
        // The loader thread may replace advertisingId at any later time.
        new AdvertisingIdLoader(this).start();
    }

    final void setBmsToken(String bmsToken) {
        this.bmsToken = bmsToken;
        authPrefs.setBmsToken(bmsToken);
    }

    public String getBmsToken() {
        return bmsToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        authPrefs.setUserId(userId);
        Crashlytics.setUserIdentifier(userId);
    }

    public void setFirebaseToken(String firebaseToken) {
        this.firebaseToken = firebaseToken;
        firebasePrefs.setFirebaseToken(firebaseToken);
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        authPrefs.setPhoneNumber(phoneNumber);
    }

    public String getFirebaseToken() {
        return firebaseToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        authPrefs.setAccessToken(accessToken);
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
        authPrefs.setRefreshToken(refreshToken);
    }

    public String getReferrerToken() {
        return referrerToken;
    }

    public void setReferrerToken(String referrerToken) {
        this.referrerToken = referrerToken;
        firebasePrefs.setReferrerToken(referrerToken);
    }

    public boolean isReferrerSent() {
        return referrerSent;
    }

    public void setReferrerSent(boolean referrerSent) {
        this.referrerSent = referrerSent;
        firebasePrefs.setReferrerSent(referrerSent);
    }

    public void startDigitsLogin(AuthListener listener) {
        Digits.authenticate(
                new DigitsVerificationCallback(this, listener),
                R.style.DigitsTheme
        );
    }

    public void requestVerification(Map<String, String> params, AuthListener listener) {
        Log.v("AuthenticationManager", "sendVerification");

        // Caching is off, so every attempt reaches the server.
        RequestBuilder.builderFor(this, "login/digits")
                .withParams(params)
                .withListener(new DigitsResponseListener(this, listener))
                .withErrorListener(new RegisterErrorCallback(this, listener))
                .withShouldCache(false)
                .post();
    }

    public void sendReferrer(Map<String, String> params) {
        RequestBuilder.builderFor(this, "home/setReferer")
                .withParams(params)
                .withListener(new ReferrerResponseListener(this))
                .withErrorListener(new ReferrerErrorCallback(this))
                .withShouldCache(false)
                .post();
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a "" stored from a missing server field still
     * reads as logged out. The refresh token is not checked.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(userId) &&
                !TextUtils.isEmpty(bmsToken) &&
                !TextUtils.isEmpty(accessToken);
    }

    /**
     * Force-update state has no field copy; every read goes to preferences.
     */
    public boolean isForceUpdate() {
        return firebasePrefs.isForceUpdate();
    }

    public void setForceUpdate(boolean forceUpdate) {
        firebasePrefs.setForceUpdate(forceUpdate);
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    public void resetSession() {
        // apply() updates the in-memory values at once, so the reads below already return null.
        // Only the "auth" file is cleared; referrer and advertising state stay.
        authPrefs.edit().clear().apply();
        bmsToken = authPrefs.getBmsToken();
        userId = authPrefs.getUserId();
        accessToken = authPrefs.getAccessToken();
        refreshToken = authPrefs.getRefreshToken();
        phoneNumber = authPrefs.getPhoneNumber();
    }
}
