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
        // Sends the rejection only after the user confirms in the dialog built by
        // InviteRejectClickListener.
        MessengerApplication.getInstance().getBmsClient().rejectGroupInvite(host.adapter.fragment.loungeId);
    }
}
