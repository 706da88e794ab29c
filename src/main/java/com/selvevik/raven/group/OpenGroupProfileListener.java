/*
 * Attached to a row's photo, it opens that group's profile screen by loungeId, under the same
 * conditions as OpenGroupChatListener.
 */
package com.selvevik.raven.group;

import android.view.View;

import com.selvevik.raven.model.group.GroupChatItem;

class OpenGroupProfileListener implements View.OnClickListener {
    final GroupChatItem groupItem;
    final GroupConversationAdapter adapter;

    OpenGroupProfileListener(GroupConversationAdapter adapter, GroupChatItem groupChatItem) {
        this.adapter = adapter;
        groupItem = groupChatItem;
    }

    @Override
    public void onClick(View view) {
        GroupProfileActivity.start(adapter.fragment.getActivity(), groupItem.loungeId);
    }
}
