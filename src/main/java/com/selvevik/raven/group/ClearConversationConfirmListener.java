/*
 * Runs on the clear dialog's positive button and clears the content of the conversation whose
 * groupId the owning listener's activity holds, through the application's getBmsClient client.
 */
package com.selvevik.raven.group;

import android.content.DialogInterface;

import com.selvevik.raven.app.MessengerApplication;

class ClearConversationConfirmListener implements android.content.DialogInterface.OnClickListener {
    final ClearConversationClickListener owner;

    ClearConversationConfirmListener(ClearConversationClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        MessengerApplication.getInstance().getBmsClient().clearConversationContent(owner.activity.groupId, true);
    }
}
