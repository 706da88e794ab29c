package com.selvevik.raven.chat;

import android.content.DialogInterface;

import com.selvevik.raven.app.MessengerApplication;

class GroupMuteDialogListener implements DialogInterface.OnClickListener {

    final GroupChatActivity activity;

    GroupMuteDialogListener(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Mutes the activity's current lounge; which button was pressed is not checked.
        MessengerApplication.getInstance().getBmsClient().setMuted(activity.loungeId, true);
    }
}
