/*
 * Opens the private chat for a tapped conversation row in normal (non-forwarding) mode. It uses
 * the contact and lounge ids of the item captured when the row was bound.
 */
package com.selvevik.raven.util;

import android.view.View;

import com.selvevik.raven.chat.PrivateChatActivity;
import com.selvevik.raven.model.ContactConversationListItem;

class ChatClickListener implements View.OnClickListener {
    final ConversationAdapter adapter;
    final ContactConversationListItem conversation;

    ChatClickListener(ConversationAdapter adapter, ContactConversationListItem conversation) {
        this.adapter = adapter;
        this.conversation = conversation;
    }

    @Override
    public void onClick(View v) {
        PrivateChatActivity.start(adapter.fragment.getActivity(), conversation.contactId, conversation.loungeId);
    }
}
