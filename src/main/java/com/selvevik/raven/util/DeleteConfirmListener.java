/*
 * Handles the delete dialog's positive button by asking the application's Bms client to clear the
 * long-pressed row's lounge. It reads that conversation through the listener that showed the
 * dialog.
 */
package com.selvevik.raven.util;

import android.content.DialogInterface;

import com.selvevik.raven.app.MessengerApplication;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteLongClickListener listener;

    DeleteConfirmListener(DeleteLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MessengerApplication.getInstance().getBmsClient().clearConversation(listener.conversation.loungeId, false);
    }
}
