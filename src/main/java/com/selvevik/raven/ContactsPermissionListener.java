/*
 * Handles the contacts permission result for the welcome screen. If it is granted, it starts the
 * Digits login with a DigitsAuthListener that links back to it; if it is denied, it shows a long
 * toast.
 */
package com.selvevik.raven;

import android.widget.Toast;

import com.selvevik.raven.app.MessengerApplication;

import pelmelin.core.permission.PermissionCallback;

class ContactsPermissionListener implements PermissionCallback {
    final WelcomeActivity activity;

    ContactsPermissionListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        MessengerApplication.getInstance().getUserData().startDigitsLogin(new DigitsAuthListener(this));
    }

    @Override
    public void onDenied() {
        Toast.makeText(activity, R.string.we_need_to_access_your_contacts, Toast.LENGTH_LONG).show();
    }
}
