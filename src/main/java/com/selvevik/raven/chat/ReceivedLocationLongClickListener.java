/*
 * Opens the message action menu on a long press on a received location, with the fragment's action
 * set and flags 20, the value the image listener passes too. It returns true to consume the press.
 */
package com.selvevik.raven.chat;

import android.view.View;

import com.selvevik.raven.model.chat.LocationMessage;

class ReceivedLocationLongClickListener implements View.OnLongClickListener {

    final LocationMessage message;

    final LocationDelegate delegate;

    ReceivedLocationLongClickListener(LocationDelegate delegate, LocationMessage message) {
        this.delegate = delegate;
        this.message = message;
    }

    @Override
    public boolean onLongClick(View view) {
        new MessageActionMenu().setActions(delegate.adapter.fragment.messageActions)
                .setMessage(message).setFlags(20)
                .show(delegate.adapter.fragment.getActivity());
        return true;
    }

}
