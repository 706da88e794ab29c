package com.selvevik.raven.auth;

import android.content.Context;

/**
 * Uses the "firebase" file, separate from "auth", so resetSession leaves these values intact.
 * Missing strings read as null and missing flags as false.
 */
public class FirebasePreferences extends SharedPreferencesWrapper {
    public FirebasePreferences(Context context) {
        super(context.getSharedPreferences("firebase", Context.MODE_PRIVATE));
    }

    public String getFirebaseToken() {
        return getString("firebaseToken", null);
    }

    public String getReferrerToken() {
        return getString("referrerToken", null);
    }

    public boolean isReferrerSent() {
        return getBoolean("isReferrerSent", false);
    }

    public boolean isForceUpdate() {
        return getBoolean("forceUpdate", false);
    }

    public String getAdvertisingId() {
        return getString("advertisingId", null);
    }

    public FirebasePreferences setFirebaseToken(String firebaseToken) {
        edit().putString("firebaseToken", firebaseToken).apply();
        return this;
    }

    /**
     * Passing null removes the key, and getReferrerToken then returns null.
     */
    public FirebasePreferences setReferrerToken(String referrerToken) {
        edit().putString("referrerToken", referrerToken).apply();
        return this;
    }

    public FirebasePreferences setReferrerSent(boolean referrerSent) {
        edit().putBoolean("isReferrerSent", referrerSent).apply();
        return this;
    }

    public FirebasePreferences setForceUpdate(boolean forceUpdate) {
        edit().putBoolean("forceUpdate", forceUpdate).apply();
        return this;
    }

    public FirebasePreferences setAdvertisingId(String advertisingId) {
        edit().putString("advertisingId", advertisingId).apply();
        return this;
    }
}
