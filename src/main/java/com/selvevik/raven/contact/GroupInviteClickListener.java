package com.selvevik.raven.contact;

import android.view.View;

import com.selvevik.raven.model.GroupInfo;

class GroupInviteClickListener implements View.OnClickListener {

    final ContactGroupInviteActivity activity;
    final GroupInfo candidate;

    GroupInviteClickListener(ContactGroupInviteActivity activity, GroupInfo candidate) {
        this.activity = activity;
        this.candidate = candidate;
    }

    @Override
    public void onClick(View view) {
        activity.onContactPicked(candidate);
    }
}
