package com.selvevik.raven.chat;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.selvevik.raven.R;

class InviteRejectClickListener implements View.OnClickListener {

    final ChatAdapter adapter;

    InviteRejectClickListener(ChatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        // The header stays until the user confirms; backing out of the dialog keeps it.
        new AlertDialog.Builder(adapter.fragment.getActivity())
                .setMessage(R.string.reject_invitation_q)
                .setPositiveButton(R.string.reject, new RejectConfirmClickListener(this))
                .show();
    }

}
