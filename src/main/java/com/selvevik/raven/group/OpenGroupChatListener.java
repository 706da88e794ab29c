/*
 * Opens the tapped group's chat by loungeId. The adapter attaches it only outside forwarding mode,
 * and only on rows whose join status is not -1.
 */
package com.selvevik.raven.group;

import android.view.View;

import com.selvevik.raven.chat.GroupChatActivity;
import com.selvevik.raven.model.group.GroupChatItem;

class OpenGroupChatListener implements View.OnClickListener {
    final GroupConversationAdapter adapter;
    final GroupChatItem groupItem;

    OpenGroupChatListener(GroupConversationAdapter adapter, GroupChatItem groupChatItem) {
        this.adapter = adapter;
        groupItem = groupChatItem;
    }

    @Override
    public void onClick(View view) {
        GroupChatActivity.start(adapter.fragment.getActivity(), groupItem.loungeId);
    }
}
