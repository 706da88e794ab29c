/*
 * Opens the message action menu on a long press of a location bubble, choosing the actions from
 * the message's status.
 */
package com.selvevik.raven.chat;

import android.view.View;

import com.selvevik.raven.model.chat.LocationMessage;
import com.selvevik.raven.model.chat.Message;

class LocationLongClickListener implements View.OnLongClickListener {

    final LocationBubbleAdapter adapter;

    final LocationMessage message;

    LocationLongClickListener(LocationBubbleAdapter adapter, LocationMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public boolean onLongClick(View v) {
        // Action bits: 1 resend, 2 info, 4 forward, 8 copy, 16 delete
        final int flags;
        if(message.getStatus() == Message.STATUS_ERROR) {
            // 21 is 1 + 4 + 16: resend, forward and delete for a message that failed to send.
            flags = 21;
        } else {
            // 22 is 2 + 4 + 16: info, forward and delete; neither set includes copy.
            flags = 22;
        }
        new MessageActionMenu().setActions(adapter.owner.fragment.messageActions)
                .setMessage(message).setFlags(flags).show(adapter.owner.fragment.getContext());
        // Returning true consumes the long press.
        return true;
    }
}
