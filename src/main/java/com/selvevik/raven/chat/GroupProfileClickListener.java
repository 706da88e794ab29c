/*
 * Opens the group profile screen for the activity's group; activity.group is read at click time,
 * not at construction.
 */
package com.selvevik.raven.chat;

import android.view.View;

import com.selvevik.raven.group.GroupProfileActivity;

class GroupProfileClickListener implements View.OnClickListener {

    final GroupChatActivity activity;

    GroupProfileClickListener(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GroupProfileActivity.start(activity, activity.group.groupId);
    }
}
