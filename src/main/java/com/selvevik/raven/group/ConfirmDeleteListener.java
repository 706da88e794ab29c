/*
 * Runs on the delete dialog's positive button and calls clearConversation, not
 * clearConversationContent, for the loungeId of the row that was long-pressed.
 */
package com.selvevik.raven.group;

import android.content.DialogInterface;

import com.selvevik.raven.app.MessengerApplication;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final DeleteConversationListener owner;

    ConfirmDeleteListener(DeleteConversationListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        MessengerApplication.getInstance().getBmsClient().clearConversation(owner.groupItem.loungeId, true);
    }
}
