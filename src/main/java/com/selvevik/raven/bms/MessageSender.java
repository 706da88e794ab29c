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

import pelmelin.core.bmsconnector.BmsBinder;

/**
 * Sends messages and status updates over the binder, then records the result locally.
 */
public class MessageSender extends BmsBinder {

    final MessengerBMSService service;


    public MessageSender(MessengerBMSService service){
        super(service);
        this.service = service;
    }

    public boolean sendMessage(Message message, boolean alreadyHasId) {
        return sendMessage(message, alreadyHasId, 0);
    }

    //source is image/video source. Only used for logging purpose
    public boolean sendMessage(Message message, boolean alreadyHasId, int source) {

        Message.prepare(message, alreadyHasId);

        // Status -1 marks a resend and -2 a forward. Both are overwritten just below, so they must
        // be read first.
        boolean fromResend = message.getStatus() == -1;
        boolean fromForward = message.getStatus() == -2;

        boolean success = sendMessage(message.getLoungeId(), message.getLocalId(), message.getPayload(), true);

        // 0 means sent and 4 means failed. 4 is also the status ChatReceiver stores for a failed
        // upload.
        message.setStatus(success ? 0 : 4);
        DatabaseHelper dm = MessengerApplication.getInstance().getDataManager();

        // A resend is already stored, so it only goes through handleAck. New and forwarded
        // messages are inserted, indexed, set as the lounge's last message and broadcast.
        if(fromResend){
            MessageAnalytics.logResendResult(success, message.getType());
            service.handleAck(message.getLoungeId(), message.getSenderId(), message.getLocalId(),
                    message.getStatus(), message.getTimestamp());
        } else {
            if(fromForward)
                MessageAnalytics.logForwardResult(success, message.getType());
            else
                MessageAnalytics.logMessageResult(success, message, source);

            //Add message to database
            dm.getParticipantDao().insert(message);

            dm.getProfileDao().insert(message.getLoungeId(), message.getLocalId(),
                    MessengerApplication.getInstance().getUserData().getUserId());
            String preview = MessageFactory.getPreviewText(message);
            // When the contacts update returns false, the same last-message update goes to the
            // message dao.
            if (!dm.getContactsDao().updateLastMessage(message.getLoungeId(), preview, message.getTimestamp(),
                    message.getType(), message.getStatus(), message.getLocalId(), message.getSenderId()))
                dm.getMessageDao().updateLastMessage(message.getLoungeId(), preview, message.getTimestamp(),
                        message.getType(), message.getStatus(), message.getLocalId(), message.getSenderId());

            MessengerBroadcasts.sendLoungeMessage(MessengerApplication.getInstance(), message, false);
        }


        return success;
    }

    /**
     * Looks up the lounge by the message's sender id. If none is known yet, it opens the chat, and
     * ResendCallback delivers once the lounge is reported.
     */
    public void sendWhenReady(Message message){
        DatabaseHelper dataManager = MessengerApplication.getInstance().getDataManager();
        String loungeId = dataManager.getContactsDao().getLoungeId(message.getSenderId());
        if(TextUtils.isEmpty(loungeId)){
            MessengerApplication.getInstance().getBmsClient().openChat(
                    message.getSenderId(),
                    new ResendCallback(this, message)
            );
        } else {
            deliverTo(message, loungeId);
        }
    }

    /**
     * Sends status 3 for m under a fresh id. The three local tables move to status 3 only if the
     * send succeeded, but the last-message refresh runs either way.
     */
    final void deliverTo(Message m, String loungeId){
        DatabaseHelper dataManager = MessengerApplication.getInstance().getDataManager();
        boolean success = sendMessage(loungeId, UUID.randomUUID().toString(),
                MessageFactory.buildStatusJson(loungeId, m, 3), false);
        if(success){
            //Update local database
            m.setStatus(3);
            dataManager.getParticipantDao().updateStatus(m.getLocalId(), m.getLoungeId(), 3);
            dataManager.getContactsDao().updateLastMessageStatus(m.getLoungeId(), m.getLocalId(), 3);
            dataManager.getMessageDao().updateLastMessageStatus(m.getLoungeId(), m.getLocalId(), 3);
        }

        if(!ContactUtils.refreshLastMessage(m.getLoungeId(), m.getLocalId()))
            GroupHelper.refreshLastMessage(m.getLoungeId(), m.getLocalId());
    }
}
