package com.selvevik.raven.chat;

import android.content.DialogInterface;

import com.selvevik.raven.app.MessengerApplication;

class RejectConfirmClickListener implements DialogInterface.OnClickListener {

    final InviteRejectClickListener host;

    RejectConfirmClickListener(InviteRejectClickListener host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Hides the header and sends the rejection only after the user confirms in the dialog
        // built by InviteRejectClickListener.
        host.adapter.setHeaderVisible(false);
        MessengerApplication.getInstance().getBmsClient().rejectGroupInvite(host.adapter.fragment.loungeId);
    }
}
