/*
 * Handles a tap on a sent image or video bubble: remote media is queued for download and its row
 * updated, while local media opens in the media pager.
 */
package com.selvevik.raven.chat;

import android.view.View;

import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.databinding.ChatBubbleSentImageBinding;
import com.selvevik.raven.media3.MediaPagerActivity;
import com.selvevik.raven.media2.AppInfoUtils;
import com.selvevik.raven.model.chat.ImageMessage;
import com.selvevik.raven.service.DownloadService;

class ImageDownloadClickListener implements View.OnClickListener {
    final ImageBubbleDelegate delegate;
    final ImageMessage message;
    final ChatBubbleSentImageBinding binding;

    ImageDownloadClickListener(ImageBubbleDelegate delegate, ImageMessage message, ChatBubbleSentImageBinding binding) {
        this.delegate = delegate;
        this.message = message;
        this.binding = binding;
    }

    @Override
    public void onClick(View v) {
        // The download starts with message id, lounge id and URL. The icon is hidden at once, and
        // the DOWNLOADING state is written into the message's JSON content in the message table.
        // Then the row is refreshed so the list binds it again.
        if (AppInfoUtils.isHttpUri(message.getPath())) {
            DownloadService.startDownload(message.getMessageId(),
                    message.getLoungeId(),
                    message.getPath().toString());
            binding.downloadIcon.setVisibility(View.GONE);

            message.setDownloadStatus(ImageMessage.DOWNLOADING);
            MessengerApplication.getInstance()
                    .getDataManager()
                    .getMessageTable()
                    .updateContent(message.messageId,
                            message.loungeId,
                            message.getJson().toString());

            delegate.adapter.fragment.getMessageList().refreshMessage(message.messageId);
        } else {
            // Local media opens at its file path within this lounge's media.
            MediaPagerActivity.start(delegate.adapter.fragment.getActivity(), message.getPath().getPath(), message.loungeId);
        }
    }
}
