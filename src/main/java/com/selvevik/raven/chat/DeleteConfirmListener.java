/*
 * Holds the message picked in the delete dialog and, on click, asks the BMS client to delete it by
 * lounge id and message id.
 */
package com.selvevik.raven.chat;

import android.content.DialogInterface;

import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.model.chat.Message;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final DefaultMessageActions owner;

    final Message message;

    DeleteConfirmListener(DefaultMessageActions owner, Message message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is not checked; the dialog attaches this listener only to its positive button.
        MessengerApplication.getInstance().getBmsClient().deleteMessage(message.getLoungeId(), message.getMessageId());
    }
}
