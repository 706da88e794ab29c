/*
 * Opens the contact invite screen for this activity's groupId, passing
 * GroupProfileActivity.REQUEST_INVITE along with it.
 */
package com.selvevik.raven.group;

import android.view.View;

import com.selvevik.raven.contact.ContactGroupInviteActivity;

class InviteMemberClickListener implements View.OnClickListener {
    final GroupProfileActivity activity;

    InviteMemberClickListener(GroupProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ContactGroupInviteActivity.start(activity, activity.groupId, GroupProfileActivity.REQUEST_INVITE);
    }
}
