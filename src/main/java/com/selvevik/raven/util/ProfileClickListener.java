/*
 * Opens the profile screen when a row's photo is tapped. The user id passed to ProfileActivity is
 * looked up from storage by the row's lounge id, not taken from the item's contactId.
 */
package com.selvevik.raven.util;

import android.view.View;

import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.model.ContactConversationListItem;
import com.selvevik.raven.profile.ProfileActivity;

class ProfileClickListener implements View.OnClickListener {
    final ConversationAdapter adapter;
    final ContactConversationListItem conversation;

    ProfileClickListener(ConversationAdapter adapter, ContactConversationListItem conversation) {
        this.adapter = adapter;
        this.conversation = conversation;
    }

    @Override
    public void onClick(View v) {
        String userId = MessengerApplication.getInstance().getDataManager().getContactsDao().getContactIdByLoungeId(conversation.loungeId);

        ProfileActivity.start(adapter.fragment.getActivity(), userId);
    }
}
