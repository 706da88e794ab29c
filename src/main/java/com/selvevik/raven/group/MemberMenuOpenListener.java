package com.selvevik.raven.group;

import android.view.View;

import com.selvevik.raven.model.group.GroupMemberInfo;
import com.selvevik.raven.model.group.GroupProfile;

class MemberMenuOpenListener implements View.OnClickListener {

    final GroupProfileActivity activity;
    final GroupMemberInfo member;
    final int position;
    final GroupProfile groupInfo;

    /**
     * The mode argument is stored in the field named position. On click it is passed to setMode as
     * the action bitmask.
     */
    MemberMenuOpenListener(GroupProfileActivity activity, GroupMemberInfo member, int mode, GroupProfile groupInfo) {
        this.activity = activity;
        this.member = member;
        position = mode;
        this.groupInfo = groupInfo;
    }

    @Override
    public void onClick(View view) {
        // A new builder on every click, so no state carries over from an earlier menu.
        GroupMemberMenuBuilder builder = new GroupMemberMenuBuilder();
        builder.setMember(member).setMode(position).setCallback(new MemberMenuCallback(this)).build(activity);
    }
}
