/*
 * Handles the phone login callbacks for WelcomeActivity, reaching the activity through the
 * ContactsPermissionListener that created it. onVerificationData shows the dialog held in the
 * activity's progressDialog field and passes the headers to requestVerification with itself as
 * listener. Success opens profile creation, sends the stored Firebase token to the server and
 * closes the welcome screen. Failure logs an analytics event and shows a toast.
 */
package com.selvevik.raven;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.selvevik.raven.analytics.MessageAnalytics;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.auth.AuthListener;
import com.selvevik.raven.firebase.FirebaseInstanceIDService;
import com.selvevik.raven.profile.CreateProfileActivity;

import java.util.Map;

class DigitsAuthListener implements AuthListener {
    final ContactsPermissionListener listener;

    DigitsAuthListener(ContactsPermissionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        Log.d("Digits", "onSuccess");
        // After dismissing, the field is set back to null so that onVerificationData knows to
        // build a fresh dialog next time.
        if (listener.activity.progressDialog != null) {
            listener.activity.progressDialog.dismiss();
            listener.activity.progressDialog = null;
        }
        CreateProfileActivity.start(listener.activity);
        FirebaseInstanceIDService.sendRegistrationToServer(MessengerApplication.getInstance().getUserData().getFirebaseToken());
        listener.activity.finish();
    }

    @Override
    public void onFailure() {
        Log.d("Digits", "onError");
        if (listener.activity.progressDialog != null) {
            listener.activity.progressDialog.dismiss();
            listener.activity.progressDialog = null;
        }
        MessageAnalytics.sendEventWithLabel("RegisterFail", "RegisterFail_Digits", "ErrorCode_RegisterDigits_DigitsFailed");
        Toast.makeText(listener.activity, R.string.authentication_failed, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onVerificationData(Map<String, String> headers) {
        // The dialog is created only when none is held, so repeated verification calls reuse the
        // same one.
        if (listener.activity.progressDialog == null) {
            listener.activity.progressDialog = new ProgressDialog(listener.activity);
            listener.activity.progressDialog.setMessage(listener.activity.getString(R.string.logging_in));
        }
        // Any exception from showing the dialog is only reported to Crashlytics, so the
        // verification request below is still sent.
        try {
            listener.activity.progressDialog.show();
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        MessengerApplication.getInstance().getUserData().requestVerification(headers, this);
    }

}
