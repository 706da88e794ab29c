/*
 * Keeps the shared conversation list in step with local broadcasts, registering itself with the
 * application's LocalBroadcastManager for three actions when built. A contact update patches the
 * matching row's photo, a contact insert reloads the whole list, and an unread-count change
 * patches the matching row's count. Patched rows are notified by their index in the list currently
 * shown, so the adapter redraws the right row.
 */
package com.selvevik.raven.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.model.ContactConversationListItem;

import java.util.List;

class ConversationUpdateReceiver extends BroadcastReceiver {
    /**
     * The list this receiver patches and refreshes; its filter text selects which of its two lists
     * is searched.
     */
    final ConversationList conversationList;

    public ConversationUpdateReceiver(ConversationList conversationList) {
        this.conversationList = conversationList;

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(MessengerApplication.getInstance());

        // One filter per action; onReceive tells them apart by the intent's action.
        localBroadcastManager.registerReceiver(this, new IntentFilter("com.selvevik.raven.CONTACT_UPDATE"));
        localBroadcastManager.registerReceiver(this, new IntentFilter("com.selvevik.raven.CONTACT_INSERT"));
        localBroadcastManager.registerReceiver(this, new IntentFilter("com.selvevik.raven.PRIVATE_UNREAD_COUNT_CHANGED"));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        List<ContactConversationListItem> list;

        // This uses the same empty-filter rule as getItemCount, so row indexes match what the adapter
        // shows.
        if (TextUtils.isEmpty(conversationList.filterText)) {
            list = conversationList.allConversations;
        } else {
            list = conversationList.filteredConversations;
        }

        ContactConversationListItem item;

        switch (intent.getAction()) {
            case "com.selvevik.raven.CONTACT_UPDATE":
                String updatedContactId = intent.getStringExtra("contactId");

                //To update the photo of conversation item in the chat list fragment
                for (int i = 0; i < list.size(); i++) {
                    item = list.get(i);

                    if (item.contactId.equals(updatedContactId)) {
                        // The photo changes only when the broadcast carries a path; otherwise the
                        // row is just redrawn.
                        if (intent.hasExtra("photoPath")) item.photo = intent.getStringExtra("photoPath");

                        conversationList.notifyItemChanged(i);

                        // Only the first matching row is updated.
                        break;
                    }
                }

                break;
            case "com.selvevik.raven.CONTACT_INSERT":
                // An insert is handled by reloading from storage instead of patching a row.
                conversationList.refresh();
                break;
            case "com.selvevik.raven.PRIVATE_UNREAD_COUNT_CHANGED":
                String updatedLoungeId = intent.getStringExtra("loungeId");

                //To update the unreadCount of conversation item in the chat list fragment
                for (int i = 0; i < list.size(); i++) {
                    item = list.get(i);

                    if (item.loungeId.equals(updatedLoungeId)) {
                        // A missing unreadCount extra keeps the current count (3 stays 3), but the
                        // row is still redrawn.
                        item.unreadMessageCount = intent.getIntExtra("unreadCount", item.unreadMessageCount);

                        conversationList.notifyItemChanged(i);

                        break;
                    }
                }
                break;
        }
    }
}
