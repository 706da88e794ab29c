/*
 * On click, opens the action menu for one group member. The menu is built with this member and
 * mode, plus a MemberMenuCallback that reaches back here for the activity and the group profile.
 */
package com.selvevik.raven.group;

import android.view.View;

import com.selvevik.raven.model.group.GroupMemberInfo;
import com.selvevik.raven.model.group.GroupProfile;

class MemberMenuOpenListener implements View.OnClickListener {

    final GroupProfileActivity activity;
    final GroupMemberInfo member;
    final int mode;
    /**
     * Read by MemberMenuCallback to put the group name in the remove confirmation.
     */
    final GroupProfile groupInfo;

    /**
     * On click, mode is passed to setMode as the action bitmask.
     */
    MemberMenuOpenListener(GroupProfileActivity activity, GroupMemberInfo member, int mode, GroupProfile groupInfo) {
        this.activity = activity;
        this.member = member;
        this.mode = mode;
        this.groupInfo = groupInfo;
    }

    @Override
    public void onClick(View view) {
        GroupMemberMenuBuilder builder = new GroupMemberMenuBuilder();
        builder.setMember(member).setMode(mode).setCallback(new MemberMenuCallback(this)).build(activity);
    }
}
