/*
 * Handles the server's reply to a chat-info lookup for one chat id. On a successful reply it
 * either syncs the group described under "info" or saves the contact from its "user" object. It
 * then rewrites that lounge's last-message preview from the newest stored message. At the end of
 * onResponse the chat id is removed from the owning MessengerBMSService's pendingLounges, whether
 * or not the reply reported success.
 */
package com.selvevik.raven.bms;

import com.crashlytics.android.Crashlytics;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.contact.ContactUtils;
import com.selvevik.raven.database.DatabaseHelper;
import com.selvevik.raven.group.GroupHelper;
import com.selvevik.raven.model.Contact;
import com.selvevik.raven.model.chat.Message;

import org.json.JSONObject;

import pelmelin.core.queue.ResponseListener;
import pelmelin.core.queue.Supplier;

/**
 * Keeps the service whose pendingLounges entry it clears and the chat id the request was issued
 * for.
 */
class ChatInfoCallback implements ResponseListener<JSONObject> {

    final MessengerBMSService service;
    final String chatId;

    ChatInfoCallback(MessengerBMSService service, String chatId){
        this.service = service;
        this.chatId = chatId;
    }

    @Override
    public void onResponse(Supplier<JSONObject> response) {
        JSONObject responseJson = response.get();
        // optBoolean returns false when "success" is missing or not a boolean, so such a reply
        // skips every update but still reaches the pendingLounges removal.
        if(responseJson.optBoolean("success")){
            DatabaseHelper dataManager = MessengerApplication.getInstance().getDataManager();

            Message messageInConversation;
            try {
                // Takes the first element of getMessages(chatId, 1, 0). When the lounge has
                // nothing stored, get(0) throws, the exception is logged, and the preview updates
                // below are skipped.
                messageInConversation = dataManager.getMessageTable().getMessages(chatId, 1, 0).get(0);
            } catch (Exception e){
                Crashlytics.logException(e);
                messageInConversation = null;
            }

            JSONObject body = responseJson.optJSONObject("info");
            // optBoolean("group") defaults to false, so an info object without that key is treated
            // as a one-to-one chat.
            if(body.optBoolean("group")){
                GroupHelper.syncGroup(body);
                //update message only when message has valid previous message
                if(messageInConversation != null){
                    // The current user's own messages leave no unread count; everyone else's
                    // count as unread.
                    if(MessengerApplication.getInstance().getUserData().getUserId()
                            .equals(messageInConversation.getSenderId()))
                        dataManager.getGroupDao().updateLastMessageClearUnread(chatId,
                                MessageFactory.getPreviewText(messageInConversation),
                                messageInConversation.getTime(), messageInConversation.getType(),
                                messageInConversation.getStatus(), messageInConversation.getMessageId(),
                                messageInConversation.getSenderId());
                    else {
                        // The last slot is the sender's name, as handleIncomingMessage stores it.
                        Contact sender = dataManager.getContactsDao().getContact(messageInConversation.getSenderId());
                        dataManager.getGroupDao().updateLastMessage(chatId,
                                MessageFactory.getPreviewText(messageInConversation),
                                messageInConversation.getTime(), messageInConversation.getType(),
                                messageInConversation.getStatus(), messageInConversation.getMessageId(),
                                messageInConversation.getSenderId(),
                                sender != null ? ContactUtils.getDisplayName(sender) : messageInConversation.getSenderId());
                    }
                }
            } else {
                JSONObject userInfo = body.optJSONObject("user");

                // The reply's user_id fills both the first and the fifth slot, and chatId ties the
                // contact to this lounge. Missing keys yield "" from optString or 0 from optLong
                // rather than failing.
                ContactUtils.saveContact(
                        userInfo.optString("user_id"),
                        chatId,
                        userInfo.optString("name"),
                        null,
                        userInfo.optString("user_id"),
                        userInfo.optString("status"),
                        userInfo.optLong("statusUpdateDate"),
                        userInfo.optString("profilePictureUrl"),
                        false, true
                );

                //update message only when message has a valid previous message
                if(messageInConversation != null){
                    // Same sender split as the group branch, but the contact update takes no
                    // sender-name argument.
                    if(MessengerApplication.getInstance().getUserData().getUserId()
                            .equals(messageInConversation.getSenderId()))
                        dataManager.getContactsDao().updateLastMessageClearUnread(chatId,
                                MessageFactory.getPreviewText(messageInConversation),
                                messageInConversation.getTime(), messageInConversation.getType(),
                                messageInConversation.getStatus(), messageInConversation.getMessageId(),
                                messageInConversation.getSenderId());
                    else
                        dataManager.getContactsDao().updateLastMessage(chatId,
                                MessageFactory.getPreviewText(messageInConversation),
                                messageInConversation.getTime(), messageInConversation.getType(),
                                messageInConversation.getStatus(), messageInConversation.getMessageId(),
                                messageInConversation.getSenderId());
                }
            }
        }

        // Runs for successful and unsuccessful replies alike. RemovePendingCallback clears the
        // same map when a request errors.
        service.pendingLounges.remove(chatId);
    }
}
