package com.selvevik.raven.bms;

import com.selvevik.raven.model.chat.Message;

/**
 * Waits for the lounge of the sender to be known, then delivers the status update
 */
class ResendCallback implements LoungeStatusCallback {

    final MessageSender sender;
    final Message message;

    ResendCallback(MessageSender sender, Message message){
        this.sender = sender;
        this.message = message;
    }

    @Override
    public void onLoungeInfo(String loungeId, boolean online, long lastSeen) {
       // Passes on the loungeId from the lookup. buildStatusJson adds the message's own loungeId
       // whenever the two differ.
       sender.sendSeenStatusTo(message, loungeId);
    }
}
