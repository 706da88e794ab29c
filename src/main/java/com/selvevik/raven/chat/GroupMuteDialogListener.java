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
        // Clears the messages of the activity's current lounge; which button was pressed is not checked.
        MessengerApplication.getInstance().getBmsClient().clearConversationContent(activity.loungeId, true);
    }
}
