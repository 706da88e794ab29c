package com.selvevik.raven.chat;

import android.net.Uri;

import com.selvevik.raven.ConvertCallback;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.bms.ChatMessageList;
import com.selvevik.raven.model.chat.VideoMessage;
import com.selvevik.raven.service.UploadService;

class VideoUploadCallback implements ConvertCallback {

    final ChatActivity activity;

    final VideoMessage message;

    final Uri uri;

    VideoUploadCallback(ChatActivity activity, VideoMessage message, Uri uri) {
        this.activity = activity;
        this.message = message;
        this.uri = uri;
    }

    @Override
    public void onFinished(boolean succeeded) {
        // When conversion fails, the original video's path goes into the message JSON and the
        // database before reload and upload, so both use it.
        if(!succeeded) {
            // Store the original video path
            message.setPath(uri);
            MessengerApplication.getInstance().getDataManager()
                    .getMessageTable().updateContent(message.getMessageId(),
                    message.getLoungeId(), message.getJson().toString());

            ChatMessageList messageList = MessengerApplication.getInstance()
                    .getBmsClient().getConversation(message.loungeId);
            // A missing message list only skips the reload.
            if(messageList != null) {
                // Reload Message
                messageList.reloadMessage(message.messageId);
            }

            // Execute Service
            UploadService.startUpload(
                    message.getMessageId(), message.getLoungeId(), message.getPath().toString(),
                    4, false);
        } else {
            // The converted file at the message's path is uploaded, marked as compressed.
            UploadService.startUpload(
                    message.getMessageId(), message.getLoungeId(), message.getPath().toString(),
                    4, true);
        }
    }
}
