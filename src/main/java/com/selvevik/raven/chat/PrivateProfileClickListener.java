/*
 * Opens the profile screen of the contact captured at construction; the id is fixed when the
 * listener is made, not read from the activity.
 */
package com.selvevik.raven.chat;

import android.view.View;

import com.selvevik.raven.model.Contact;
import com.selvevik.raven.profile.ProfileActivity;

class PrivateProfileClickListener implements View.OnClickListener {

    final PrivateChatActivity activity;

    final Contact contact;

    PrivateProfileClickListener(PrivateChatActivity activity, Contact contact) {
        this.activity = activity;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        ProfileActivity.start(activity, contact.contactId);
    }
}
