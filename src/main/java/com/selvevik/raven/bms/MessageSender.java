/*
 * Sends chat messages and seen receipts over the BMS connection it extends, and keeps local
 * storage in step with each send. sendMessage prefixes the id, sends the message JSON, and records
 * STATUS_SENDING or STATUS_ERROR from the result. New and forwarded messages are then stored,
 * indexed and broadcast to ChatReceiver. For a seen receipt, sendSeenStatus first finds the
 * sender's lounge, and when none is stored it asks the BMS client's openChat with a ResendCallback
 * that finishes later through sendSeenStatusTo.
 */
package com.selvevik.raven.bms;

import android.text.TextUtils;

import com.selvevik.raven.analytics.MessageAnalytics;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.broadcast.MessengerBroadcasts;
import com.selvevik.raven.contact.ContactUtils;
import com.selvevik.raven.database.DatabaseHelper;
import com.selvevik.raven.group.GroupHelper;
import com.selvevik.raven.model.chat.Message;

import java.util.UUID;

import pelmelin.core.bmsconnector.BMSConnectorBinder;

public class MessageSender extends BMSConnectorBinder {

    final MessengerBMSService service;


    public MessageSender(MessengerBMSService service){
        super(service);
        this.service = service;
    }

    public boolean sendMessage(Message message, boolean isGroup) {
        // source defaults to 0 for analytics.
        return sendMessage(message, isGroup, 0);
    }

    //source is image/video source. Only used for logging purpose
    public boolean sendMessage(Message message, boolean isGroup, int source) {

        Message.prefixMessageId(message, isGroup);

        // Both flags must be read before setStatus below overwrites the status; read afterwards,
        // both would be false.
        boolean fromResend = message.getStatus() == Message.STATUS_RESENDING;
        boolean fromForward = message.getStatus() == Message.STATUS_FORWARDING;

        boolean success = sendMessage(message.getLoungeId(), message.getMessageId(), message.toJsonString(), true);

        // This is the status stored or reported below, so a failed send is saved as STATUS_ERROR.
        message.setStatus(success ? Message.STATUS_SENDING : Message.STATUS_ERROR);
        DatabaseHelper dm = MessengerApplication.getInstance().getDataManager();

        // A resend is already stored, so it only goes through handleStatusUpdate. New and forwarded
        // messages are inserted, indexed, set as the lounge's last message and broadcast.
        if(fromResend){
            MessageAnalytics.logResendResult(success, message.getType());
            service.handleStatusUpdate(message.getLoungeId(), message.getSenderId(), message.getMessageId(),
                    message.getStatus(), message.getTime());
        } else {
            if(fromForward)
                MessageAnalytics.logForwardResult(success, message.getType());
            else
                MessageAnalytics.logMessageResult(success, message, source);

            //Add message to database
            dm.getMessageTable().insertMessage(message);

            dm.getMessageStatusTable().insertMissingStatuses(message.getLoungeId(), message.getMessageId(),
                    MessengerApplication.getInstance().getUserData().getUserId());
            String preview = MessageFactory.getPreviewText(message);
            // The group row gets the preview only if the contacts update returns false, the same
            // rule as ChatReceiver.saveMessage.
            if (!dm.getContactsDao().updateLastMessageClearUnread(message.getLoungeId(), preview, message.getTime(),
                    message.getType(), message.getStatus(), message.getMessageId(), message.getSenderId()))
                dm.getGroupDao().updateLastMessageClearUnread(message.getLoungeId(), preview, message.getTime(),
                        message.getType(), message.getStatus(), message.getMessageId(), message.getSenderId());

            // Sent as non-bulk, so ChatReceiver adds the message to an open list and may show a
            // notification.
            MessengerBroadcasts.sendLoungeMessage(MessengerApplication.getInstance(), message, false);
        }


        return success;
    }

    public void sendSeenStatus(Message message){
        DatabaseHelper dataManager = MessengerApplication.getInstance().getDataManager();
        String loungeId = dataManager.getContactsDao().getLoungeIdByContact(message.getSenderId());
        // A null or empty lounge id means no lounge is known for the sender yet. openChat looks it
        // up, and ResendCallback sends the receipt once the id arrives.
        if(TextUtils.isEmpty(loungeId)){
            MessengerApplication.getInstance().getBmsClient().openChat(
                    message.getSenderId(),
                    new ResendCallback(this, message)
            );
        } else {
            sendSeenStatusTo(message, loungeId);
        }
    }

    /**
     * Sends status 3 for m under a fresh id. The three local tables move to status 3 only if the
     * send succeeded, but the unread count is cleared either way while m is the last message.
     */
    final void sendSeenStatusTo(Message m, String loungeId){
        DatabaseHelper dataManager = MessengerApplication.getInstance().getDataManager();
        // buildStatusJson adds loungeId only when m's own lounge differs from the one used here.
        boolean success = sendMessage(loungeId, UUID.randomUUID().toString(),
                MessageFactory.buildStatusJson(loungeId, m, Message.STATUS_SEEN), false);
        if(success){
            //Update local database
            m.setStatus(Message.STATUS_SEEN);
            dataManager.getMessageTable().updateStatus(m.getMessageId(), m.getLoungeId(), Message.STATUS_SEEN);
            dataManager.getContactsDao().updateMessageStatus(m.getLoungeId(), m.getMessageId(), Message.STATUS_SEEN);
            dataManager.getGroupDao().updateLastMessageStatus(m.getLoungeId(), m.getMessageId(), Message.STATUS_SEEN);
        }

        // The group helper is tried only when the contact helper reports false.
        if(!ContactUtils.clearUnreadForMessage(m.getLoungeId(), m.getMessageId()))
            GroupHelper.clearUnreadForMessage(m.getLoungeId(), m.getMessageId());
    }
}
