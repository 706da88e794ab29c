/*
 * Applies contact photo and status broadcasts to both lists on GroupUserInviteActivity, the chosen
 * invitees and the searchable contacts, so each adapter redraws the changed contact.
 */
package com.selvevik.raven.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.model.Contact;

class InviteContactUpdateReceiver extends BroadcastReceiver {

    final GroupUserInviteActivity activity;

    public InviteContactUpdateReceiver(GroupUserInviteActivity activity) {
        this.activity = activity;
        // Registers on the application-level LocalBroadcastManager as soon as the receiver is
        // constructed.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(MessengerApplication.getInstance());
        manager.registerReceiver(this, new IntentFilter("com.selvevik.raven.CONTACT_UPDATE"));
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction())  {
            case "com.selvevik.raven.CONTACT_UPDATE":
                String contactId = intent.getStringExtra("contactId");
                // Invited contacts only take the new photo path; a status extra is not copied into
                // this list.
                for (int i = 0, size = activity.invitedContacts.size(); i < size; i++) {
                    Contact item = activity.invitedContacts.get(i);
                    if (item.contactId.equals(contactId)) {
                        if (intent.hasExtra("photoPath")) {
                            item.profilePhoto = intent.getStringExtra("photoPath");
                        }
                        // Only the matching row of the invited RecyclerView is redrawn, at the
                        // index where the contact was found.
                        activity.invitedAdapter.notifyItemChanged(i);
                        break;
                    }
                }

                // The contact list gets both photo and status, then the whole suggestion adapter
                // is redrawn.
                for (Contact item : activity.contacts) {
                    if (item.contactId.equals(contactId)) {
                        if (intent.hasExtra("photoPath")) {
                            item.profilePhoto = intent.getStringExtra("photoPath");
                        }
                        if (intent.hasExtra("status")) {
                            item.status = intent.getStringExtra("status");
                        }

                        activity.contactAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
        }
    }
}
