/*
 * Opens the message action menu on a long press on a received image or video, with the fragment's
 * action set and flags 20. It returns true, which consumes the press.
 */
package com.selvevik.raven.chat;

import android.view.View;

import com.selvevik.raven.model.chat.ImageMessage;

class ImageLongClickListener implements View.OnLongClickListener {

    final ImageMessage message;

    final ImageDelegate delegate;

    ImageLongClickListener(ImageDelegate delegate, ImageMessage message) {
        this.delegate = delegate;
        this.message = message;
    }

    @Override
    public boolean onLongClick(View v) {
        new MessageActionMenu().setActions(delegate.adapter.fragment.messageActions)
                .setMessage(message).setFlags(20)
                .show(delegate.adapter.fragment.getActivity());
        return true;
    }

}
