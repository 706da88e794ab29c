package com.selvevik.raven.contact;

import android.support.v4.app.Fragment;
import android.view.View;

import com.selvevik.raven.chat.PrivateChatActivity;
import com.selvevik.raven.model.Contact;

/**
 * Opens the private chat with the contact of a tapped row.
 */
class StartChatClickListener implements View.OnClickListener {

    final Fragment fragment;
    final Contact contact;

    StartChatClickListener(Fragment fragment, Contact contact) {
        this.fragment = fragment;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        PrivateChatActivity.start(fragment.getActivity(), contact.contactId, contact.loungeId);
    }
}
