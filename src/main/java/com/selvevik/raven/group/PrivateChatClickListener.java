/*
 * Opens a one-to-one chat with the given group member, launched from the group profile activity.
 */
package com.selvevik.raven.group;

import android.view.View;

import com.selvevik.raven.chat.PrivateChatActivity;
import com.selvevik.raven.model.group.GroupMemberInfo;

class PrivateChatClickListener implements View.OnClickListener {
    final GroupProfileActivity activity;
    final GroupMemberInfo member;

    PrivateChatClickListener(GroupProfileActivity activity, GroupMemberInfo member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public void onClick(View view) {
        // Private chats are keyed by contactId, the same value that MemberMenuCallback.onMessage
        // uses.
        PrivateChatActivity.start(activity, member.contactId);
    }
}
