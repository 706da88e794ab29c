package com.selvevik.raven.chat;

import android.content.DialogInterface;

import com.selvevik.raven.app.MessengerApplication;

class PrivateMuteDialogListener implements DialogInterface.OnClickListener {

    final PrivateChatActivity activity;

    PrivateMuteDialogListener(PrivateChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Unlike the group listener, this passes false (not a group) for the current lounge.
        MessengerApplication.getInstance().getBmsClient().clearConversationContent(activity.loungeId, false);
    }
}
