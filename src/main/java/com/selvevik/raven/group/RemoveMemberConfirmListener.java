package com.selvevik.raven.group;

import android.content.DialogInterface;

import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.model.group.GroupMemberInfo;

/**
 * Positive button of the "remove from group" dialog: asks the server to kick the member. The
 * profile reloads when the kick comes back as a GROUP_KICK broadcast.
 */
class RemoveMemberConfirmListener implements DialogInterface.OnClickListener {

    final MemberMenuCallback owner;
    final GroupMemberInfo member;

    RemoveMemberConfirmListener(MemberMenuCallback owner, GroupMemberInfo member) {
        this.owner = owner;
        this.member = member;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        MessengerApplication.getInstance().getBmsClient().kickMember(owner.owner.activity.groupId, member.contactId);
    }
}
