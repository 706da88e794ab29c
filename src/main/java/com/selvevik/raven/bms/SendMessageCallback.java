/*
 * Sends a delivery receipt once onLoungeInfo supplies the lounge id. It builds STATUS_DELIVERED
 * JSON for the message and sends it under a random UUID through service.messageSender. Unlike
 * sendSeenStatusTo, it writes nothing to local tables.
 */
package com.selvevik.raven.bms;

import com.selvevik.raven.model.chat.Message;

import java.util.UUID;

/**
 * Sends a status update for the message once the lounge is known
 */
class SendMessageCallback implements LoungeStatusCallback {

    final MessengerBMSService service;
    final Message message;

    SendMessageCallback(MessengerBMSService service, Message message){
        this.service = service;
        this.message = message;
    }

    @Override
    public void onLoungeInfo(String loungeId, boolean online, long lastSeen) {
        service.messageSender.sendMessage(loungeId, UUID.randomUUID().toString(),
                MessageFactory.buildStatusJson(loungeId, message, Message.STATUS_DELIVERED), false);

    }
}
