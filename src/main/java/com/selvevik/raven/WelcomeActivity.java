/*
 * Entry screen for users who are not logged in. A logged-in user is sent on to profile creation or
 * the main screen, and the activity finishes. Other users see a sign-in button and a terms and
 * privacy sentence whose two link phrases are coloured and clickable. Tapping sign-in requests the
 * contacts permission, which leads through ContactsPermissionListener and DigitsAuthListener to
 * login; permission results are passed on to PermissionManager. An update check is posted every
 * time the activity is created, before the login branch.
 */
package com.selvevik.raven;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.auth.AuthenticationManager;
import com.selvevik.raven.api.RequestBuilder;
import com.selvevik.raven.media2.AppInfoUtils;
import com.selvevik.raven.model.Contact;
import com.selvevik.raven.profile.CreateProfileActivity;

import java.util.HashMap;
import java.util.Map;

import pelmelin.core.base.LifecycleActivity;
import pelmelin.core.permission.PermissionManager;

public class WelcomeActivity extends LifecycleActivity implements View.OnClickListener {

    /**
     * Shared with DigitsAuthListener, which creates, shows, dismisses and clears it; null means no
     * dialog is held.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before the redirect, so the forced-update flag is refreshed even when this screen
        // finishes at once.
        checkForUpdate();
        MessengerApplication app = MessengerApplication.getInstance();
        AuthenticationManager manager = app.getUserData();
        // Logged-in users skip the welcome screen; a profile without a name still has to be created
        if (manager.isLoggedIn()) {
            Contact contact = app.getDataManager().getContactsDao().getContact(manager.getUserId());
            // A missing contact row or an empty name means the profile was never completed.
            if (contact == null || TextUtils.isEmpty(contact.name)) {
                CreateProfileActivity.start(this);
            } else {
                MainActivity.start(this);
            }
            finish();
            return;
        }

        setContentView(R.layout.activity_welcome);
        findViewById(R.id.sign_in_button).setOnClickListener(this);
        TextView privacyPolicyTextView = (TextView) findViewById(R.id.privacy_policy);

        final String terms = getString(R.string.terms_of_service);
        final String privacy = getString(R.string.pref_privacy_policy);
        // The format string embeds both phrases, and their positions are found later with indexOf.
        String tos_privacy = getString(R.string.privacy_policy, terms, privacy);

        privacyPolicyTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // Colour both link texts and make them clickable
        SpannableString ss = new SpannableString(tos_privacy);
        // indexOf takes the first occurrence of each phrase. If a phrase is absent from the
        // formatted text, indexOf returns -1 and setSpan rejects the negative start.
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorAccent)), tos_privacy.indexOf(terms),
                tos_privacy.indexOf(terms) + terms.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TermsSpan(this), tos_privacy.indexOf(terms), tos_privacy.indexOf(terms) + terms.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorAccent)), tos_privacy.indexOf(privacy),
                tos_privacy.indexOf(privacy) + privacy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new PrivacySpan(this), tos_privacy.indexOf(privacy), tos_privacy.indexOf(privacy) + privacy.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        privacyPolicyTextView.setText(ss);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        // Each tap builds a new listener, and login starts only from its onGranted.
        PermissionManager.getInstance().requestContactsPermission(this, new ContactsPermissionListener(this));
    }

    private void checkForUpdate() {
        Map<String, String> upCheckMap = new HashMap<>();
        upCheckMap.put("version", String.valueOf(AppInfoUtils.getAppVersionCode(this)));

        // Stays null unless the user is logged in and has a non-empty token, so withHeaders
        // receives null in every other case.
        Map<String, String> firebaseTokenHeader = null;
        if (MessengerApplication.getInstance().getUserData().isLoggedIn()) {
            String firebaseToken = MessengerApplication.getInstance().getUserData().getFirebaseToken();
            if (!TextUtils.isEmpty(firebaseToken)) {
                firebaseTokenHeader = new HashMap<>();
                firebaseTokenHeader.put("Firebase-Token", firebaseToken);
            }
        }

        // The response goes to UpdateCheckListener, which stores the update flag; no error
        // listener is attached to this request.
        RequestBuilder.builderFor(MessengerApplication.getInstance(), "check/update")
                .withListener(new UpdateCheckListener(this))
                .withParams(upCheckMap)
                .withHeaders(firebaseTokenHeader)
                .post();
    }

}
