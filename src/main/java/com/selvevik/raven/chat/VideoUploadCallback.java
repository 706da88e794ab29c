package com.selvevik.raven.chat;

import android.net.Uri;

import com.selvevik.raven.VideoUploadListener;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.bms.ChatMessageList;
import com.selvevik.raven.model.chat.VideoMessage;
import com.selvevik.raven.service.UploadService;

class VideoUploadCallback implements VideoUploadListener {

    final ChatActivity activity;

    final VideoMessage message;

    final Uri uri;

    VideoUploadCallback(ChatActivity activity, VideoMessage message, Uri uri) {
        this.activity = activity;
        this.message = message;
        this.uri = uri;
    }

    @Override
    public void onFinished(boolean error) {
        // On success the new path goes into the message JSON and the database before reload and
        // upload, so both use it.
        if(!error) {
            // Store the new video path
            message.setPath(uri);
            MessengerApplication.getInstance().getDataManager()
                    .getMessageStore().updateJson(message.getMessageId(),
                    message.getLoungeId(), message.getJson().toString());

            ChatMessageList messageList = MessengerApplication.getInstance()
                    .getBmsClient().findMessageList(message.loungeId);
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
            // Upload still starts on error, with the old path and the last argument true.
            UploadService.startUpload(
                    message.getMessageId(), message.getLoungeId(), message.getPath().toString(),
                    4, true);
        }
    }
}
