/*
 * Opens the action menu on a long press of a sent text bubble, with the actions chosen by the
 * message's status.
 */
package com.selvevik.raven.chat;

import android.view.View;

import com.selvevik.raven.model.chat.Message;
import com.selvevik.raven.model.chat.TextMessage;

class TextLongClickListener implements View.OnLongClickListener {

    final TextBubbleAdapter adapter;

    final TextMessage message;

    TextLongClickListener(TextBubbleAdapter adapter, TextMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public boolean onLongClick(View v) {
        // Action bits: 1 resend, 2 info, 4 forward, 8 copy, 16 delete
        final int flags;
        if(message.getStatus() == Message.STATUS_ERROR) {
            // 29 is 1 + 4 + 8 + 16: resend, forward, copy and delete for a failed message.
            flags = 29;
        } else {
            // 30 is 2 + 4 + 8 + 16: info takes the place of resend.
            flags = 30;
        }
        new MessageActionMenu().setActions(adapter.owner.fragment.messageActions)
                .setMessage(message).setFlags(flags).show(adapter.owner.fragment.getContext());
        return true;
    }
}
