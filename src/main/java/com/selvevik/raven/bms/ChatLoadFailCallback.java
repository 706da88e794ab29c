package com.selvevik.raven.bms;

import pelmelin.core.queue.ErrorListener;

/**
 * Callback when loading chat from back end fails.
 * Used to remove lounge from pending status
 */
class ChatLoadFailCallback implements ErrorListener {

    final ChatReceiver receiver;
    final String chatId;

    ChatLoadFailCallback(ChatReceiver receiver, String chatId){
        this.receiver = receiver;
        this.chatId = chatId;
    }

    @Override
    public void onError(Throwable error) {
        // Dropping the entry discards every queued listener for chatId and lets the next openChat
        // send a fresh request.
        receiver.pendingCallbacks.remove(chatId);
    }
}
