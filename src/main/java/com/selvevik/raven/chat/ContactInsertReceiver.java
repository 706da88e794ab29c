/*
 * Refreshes a private chat screen's contact when a local CONTACT_INSERT broadcast names the
 * contact that chat is with. The constructor registers the receiver, so creating it is enough to
 * start listening.
 */
package com.selvevik.raven.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.model.Contact;

class ContactInsertReceiver extends BroadcastReceiver {

    final PrivateChatActivity activity;

    public ContactInsertReceiver(PrivateChatActivity activity) {
        this.activity = activity;
        LocalBroadcastManager.getInstance(activity).registerReceiver(this, new IntentFilter("com.selvevik.raven.CONTACT_INSERT"));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "com.selvevik.raven.CONTACT_INSERT":
                String contactId = intent.getStringExtra("contactId");
                // equals is called on activity.contactId, so that field must be non-null; a
                // missing extra gives null and fails the match.
                if(activity.contactId.equals(contactId)) {
                    // This is our current chat. refresh
                    Contact contact = MessengerApplication.getInstance().getDataManager()
                                .getContactsDao().getContact(contactId);
                    // The contact is re-read from the contacts DAO, because the intent carries
                    // only its id.
                    activity.bindContact(contact);
                }
                break;
        }
    }
}
