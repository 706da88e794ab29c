/*
 * On a long press of a sent image, opens the message action menu with the fragment's actions, the
 * message, and a flag value chosen from the message status.
 */
package com.selvevik.raven.chat;

import android.view.View;

import com.selvevik.raven.model.chat.ImageMessage;
import com.selvevik.raven.model.chat.Message;

class SentImageLongClickListener implements View.OnLongClickListener {
    final ImageBubbleDelegate delegate;
    final ImageMessage message;

    SentImageLongClickListener(ImageBubbleDelegate delegate, ImageMessage message) {
        this.delegate = delegate;
        this.message = message;
    }

    @Override
    public boolean onLongClick(View v) {
        int flags;

        // A message with error status gets flags 21; every other status gets 22.
        if (message.getStatus() == Message.STATUS_ERROR) {
            flags = 21;
        } else {
            flags = 22;
        }

        new MessageActionMenu().setActions(delegate.adapter.fragment.messageActions)
                .setMessage(message)
                .setFlags(flags)
                .show(delegate.adapter.fragment.getActivity());
        // Returning true consumes the long press, so it is not handled further.
        return true;
    }
}
