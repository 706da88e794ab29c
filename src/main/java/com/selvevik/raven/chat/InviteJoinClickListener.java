/*
 * Join button on the invitation header: it hides the header first, then asks the client to accept
 * the invite for the fragment's lounge, with no confirmation step.
 */
package com.selvevik.raven.chat;

import android.view.View;

import com.selvevik.raven.app.MessengerApplication;

class InviteJoinClickListener implements View.OnClickListener {

    final ChatAdapter adapter;

    InviteJoinClickListener(ChatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.setHeaderVisible(false);
        MessengerApplication.getInstance().getBmsClient().acceptGroupInvite(adapter.fragment.loungeId);
    }

}
