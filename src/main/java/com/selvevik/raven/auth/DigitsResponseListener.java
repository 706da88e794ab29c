package com.selvevik.raven.auth;

import android.os.AsyncTask;
import android.support.v7.preference.PreferenceManager;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.selvevik.raven.analytics.MessageAnalytics;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.contact.ContactUtils;

import org.json.JSONException;
import org.json.JSONObject;

import pelmelin.core.queue.ResponseListener;
import pelmelin.core.queue.Supplier;

/**
 * A reply whose "success" is false or absent counts as failure, since optBoolean defaults to
 * false.
 */
class DigitsResponseListener implements ResponseListener<JSONObject> {
    final AuthenticationManager manager;
    final AuthListener listener;

    DigitsResponseListener(AuthenticationManager manager, AuthListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onResponse(Supplier<JSONObject> supplier) {
        JSONObject jsonObject = supplier.get();
        Log.d("AuthenticationManager", "Response Verify Digits: success=" + jsonObject.optBoolean("success"));

        if (jsonObject.optBoolean("success")) {
            // optString yields "" for missing keys, and isLoggedIn then still reads false.
            manager.setBmsToken(jsonObject.optString("bms_token"));
            manager.setUserId(jsonObject.optString("user_id"));
            manager.setPhoneNumber(jsonObject.optString("phone_number"));

            MessengerApplication.getInstance().initBmsServices();

            // Once the referrer has been sent, the stored token is dropped, so later logins no
            // longer add "ref".
            if (MessengerApplication.getInstance().getUserData().isReferrerSent())
                MessengerApplication.getInstance().getUserData().setReferrerToken(null);

            // A "user" object marks an existing account; without it the reply is a new
            // registration.
            if (jsonObject.has("user")) {
                // Login
                MessageAnalytics.sendEvent("LoginSuccess", "LoginSuccess_Digits");

                try {
                    JSONObject userJson = jsonObject.getJSONObject("user");

                    ContactUtils.saveContact(
                            jsonObject.optString("user_id"),
                            null,
                            userJson.optString("name"),
                            null,
                            jsonObject.optString("user_id"),
                            userJson.optString("status"),
                            userJson.optLong("statusUpdateDate"),
                            userJson.optString("profilePictureUrl"),
                            false,
                            true);

                } catch (JSONException e) {
                    // A malformed "user" object is only logged; login continues without saving the
                    // contact.
                    Crashlytics.logException(e);
                }
            } else {
                // Register
                MessageAnalytics.sendEvent("RegisterSuccess", "RegisterSuccess_Digits");
                MessengerApplication.getInstance().getDataManager().getContactsDao().insertBasic(
                        jsonObject.optString("user_id"),
                        jsonObject.optString("user_id"),
                        "");
            }

            // Sound and vibration are switched on after every successful login or registration.
            PreferenceManager.getDefaultSharedPreferences(MessengerApplication.getInstance()).edit()
                    .putBoolean("sound", true)
                    .putBoolean("vibration", true)
                    .apply();

            // The listener hears the outcome only after contact sync ends, not when the server
            // replies.
            new ContactSyncCallback(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } else {
            MessageAnalytics.sendEventWithLabel(
                    "RegisterFail",
                    "RegisterFail_Digits",
                    "ErrorCode_RegisterDigits_Unsuccessful");
            listener.onFailure();
        }
    }
}
