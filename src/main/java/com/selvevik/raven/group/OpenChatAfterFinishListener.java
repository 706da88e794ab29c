/*
 * In forwarding mode, a tap finishes the picker activity and opens the chosen group's chat
 * carrying the message to forward.
 */
package com.selvevik.raven.group;

import android.view.View;

import com.selvevik.raven.chat.GroupChatActivity;
import com.selvevik.raven.model.group.GroupChatItem;

class OpenChatAfterFinishListener implements View.OnClickListener {

    final GroupConversationAdapter adapter;
    final GroupChatItem groupItem;

    OpenChatAfterFinishListener(GroupConversationAdapter adapter, GroupChatItem groupChatItem) {
        this.adapter = adapter;
        groupItem = groupChatItem;
    }

    @Override
    public void onClick(View view) {
        // finish() only marks the activity to close, so it is still a valid Context for the start
        // call that follows.
        adapter.fragment.getActivity().finish();
        GroupChatActivity.startForwarding(adapter.fragment.getActivity(), groupItem.loungeId, adapter.fragment.forwardingMessage);
    }
}
