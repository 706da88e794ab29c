/*
 * Handles a tap on a received image or video bubble. A path that AppInfoUtils treats as an HTTP
 * URI starts a download; any other path opens MediaPagerActivity with that path and the lounge id.
 * A download also marks the message as downloading, stores its JSON in the message table and
 * refreshes its row. ImageDelegate then shows the progress bar in place of the download icon.
 */
package com.selvevik.raven.chat;

import android.view.View;

import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.media3.MediaPagerActivity;
import com.selvevik.raven.media2.AppInfoUtils;
import com.selvevik.raven.model.chat.ImageMessage;
import com.selvevik.raven.service.DownloadService;

class ImageClickListener implements View.OnClickListener {

    final ImageMessage message;

    final ImageDelegate delegate;

    ImageClickListener(ImageDelegate delegate, ImageMessage message) {
        this.delegate = delegate;
        this.message = message;
    }

    @Override
    public void onClick(final View v) {

        if (AppInfoUtils.isHttpUri(message.getPath())) {

            // DownloadService gets the full remote path as a string, keyed by message id and
            // lounge id.
            DownloadService.startDownload(message.getMessageId(), message.getLoungeId(), message.getPath().toString());
            // Status 1 is set before updateContent so the JSON is taken after the change.
            // refreshMessage then rebinds the row so it shows its progress bar.
            message.setDownloadStatus(ImageMessage.DOWNLOADING);
            MessengerApplication.getInstance().getDataManager().getMessageTable()
                    .updateContent(message.messageId, message.loungeId, message.getJson().toString());
            delegate.adapter.fragment.getMessageList().refreshMessage(message.messageId);

        } else {

            MediaPagerActivity.start(delegate.adapter.fragment.getActivity(),
                    message.getPath().getPath(), message.loungeId);

        }
    }

}
