/*
 * In forwarding mode, a tap on a row closes the hosting activity and opens that row's private
 * chat, handing over the fragment's forwarding message.
 */
package com.selvevik.raven.util;

import android.view.View;

import com.selvevik.raven.chat.PrivateChatActivity;
import com.selvevik.raven.model.ContactConversationListItem;

class OpenChatClickListener implements View.OnClickListener {
    final ConversationAdapter adapter;
    final ContactConversationListItem conversation;

    OpenChatClickListener(ConversationAdapter adapter, ContactConversationListItem conversation) {
        this.adapter = adapter;
        this.conversation = conversation;
    }

    @Override
    public void onClick(View v) {
        //Close the hosting activity
        adapter.fragment.getActivity().finish();

        // finish() only schedules the teardown, so the activity is still available here to start
        // the chat.
        PrivateChatActivity.startForwarding(adapter.fragment.getActivity(), conversation.contactId, conversation.loungeId, adapter.fragment.forwardingMessage);
    }
}
