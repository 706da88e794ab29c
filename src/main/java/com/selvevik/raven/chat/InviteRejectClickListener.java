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

        // The header is hidden before the question is asked. Backing out of the dialog leaves it
        // hidden without rejecting.
        adapter.setHeaderVisible(false);

        new AlertDialog.Builder(adapter.fragment.getActivity())
                .setMessage(R.string.reject_invitation_q)
                .setPositiveButton(R.string.reject, new RejectConfirmClickListener(this))
                .show();
    }

}
