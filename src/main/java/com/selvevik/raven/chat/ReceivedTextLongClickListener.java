/*
 * Opens the message action menu on a long press on a received text, with flags 28 rather than the
 * 20 used for images and locations. It returns true so the press is consumed.
 */
package com.selvevik.raven.chat;

import android.view.View;

import com.selvevik.raven.model.chat.TextMessage;

class ReceivedTextLongClickListener implements View.OnLongClickListener {

    final TextMessage message;

    final TextDelegate delegate;

    ReceivedTextLongClickListener(TextDelegate delegate, TextMessage message) {
        this.delegate = delegate;
        this.message = message;
    }

    @Override
    public boolean onLongClick(View view) {
        new MessageActionMenu().setActions(delegate.adapter.fragment.messageActions)
                .setMessage(message).setFlags(28).show(
                        delegate.adapter.fragment.getActivity());
        return true;
    }

}
