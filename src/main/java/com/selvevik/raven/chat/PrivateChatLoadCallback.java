/*
 * Receives lounge status for a private chat and updates the screen with it. The first call, while
 * the activity has no lounge id, stores the id and sets up the input, message fragment and
 * contact. Every call, including the first, then refreshes the contact's online state and
 * last-seen time.
 */
package com.selvevik.raven.chat;

import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.selvevik.raven.bms.LoungeStatusCallback;
import com.selvevik.raven.model.Contact;

/**
 * Callback of Loading
 */
class PrivateChatLoadCallback implements LoungeStatusCallback {

    final PrivateChatActivity activity;

    final Contact contact;

    PrivateChatLoadCallback(PrivateChatActivity activity, Contact contact) {
        this.activity = activity;
        this.contact = contact;
    }

    @Override
    public void onLoungeInfo(String loungeId, boolean online, long lastSeen) {
        try {
            // An empty or null lounge id marks the first status; later calls skip this block, so
            // the setup runs once.
            if (TextUtils.isEmpty(activity.loungeId)) {
                activity.loungeId = loungeId;
                // Load Messages
                activity.setupInput();
                activity.showFragment(false);
                // Load Contact
                activity.bindContact(contact);
            }
            // Refresh
            contact.isOnline = online;
            // The shared contact object is updated in place before showPresence reads it.
            contact.lastSeen = lastSeen;
            activity.showPresence(contact);
        } catch (IllegalStateException e) {
            Crashlytics.logException(e);
        }
    }
}
