/*
 * Runs queued downloads on the DownloadService worker thread and reports on them. For each message
 * it looks up the request by index and downloads the bytes through ImageDownloadTask
 * synchronously. It then receives the TransferListener callbacks: progress becomes a PROGRESS
 * broadcast, and success or failure updates the stored image message and sends a DOWNLOAD
 * broadcast. The request field is the state shared between handleMessage and those callbacks.
 */
package com.selvevik.raven.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.database.DatabaseHelper;
import com.selvevik.raven.media2.VideoUtils;
import com.selvevik.raven.model.chat.ImageMessage;

final class DownloadHandler extends Handler implements TransferListener {

    final DownloadService service;
    DownloadRequest request;

    public DownloadHandler(DownloadService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        // arg2 is the list index set by onStartCommand; arg1 is the start id.
        request = service.downloads.get(msg.arg2);
        download();
        // Stops with this start id once download() has finished, so later start requests keep
        // the service alive.
        service.stopSelf(msg.arg1);
    }

    public void download() {
        try {
            Log.d("Download Service", "Download started");
            // Run here on the worker thread, one download at a time: the callbacks read the
            // request field, which the next queued download would otherwise overwrite.
            ImageDownloadTask task = new ImageDownloadTask(service, this);
            task.deliverResult(task.downloadBytes(request.downloadUrl));
        } catch (Exception e) {
            Log.d("Download Service", "Exception occurred");
            e.printStackTrace();
        }
    }

    /**
     * Given a path, marks the message downloaded with a new thumbnail; given null, marks it not
     * downloaded. Either way the message JSON is saved and receivers are told the lounge and
     * message ids.
     */
    private void onDownloadComplete(String path) {
        Log.d("Download Service", "Download completed");

        Intent intent = new Intent();
        intent.putExtra("loungeId", request.loungeId);
        intent.putExtra("messageId", request.messageId);

        // Reads the stored message back so only its download fields change before it is saved
        // again.
        ImageMessage message = (ImageMessage) DatabaseHelper.getInstance(service).getMessageTable().getMessage(request.loungeId, request.messageId);

        if (path == null) {
            message.setDownloadStatus(ImageMessage.NOT_DOWNLOADED);
        } else {
            message.setPath(Uri.parse(path));
            message.setDownloadStatus(ImageMessage.DOWNLOADED);
        }

        if (path != null) {
            try {
                // Thumbnail failures are swallowed so the download is still recorded and
                // broadcast.
                message.setThumbnailPath(VideoUtils.createVideoThumbnailUri(message.getPath(), 80).toString());

                // Evicting the thumbnail URI from Fresco's cache makes views decode the new image
                // instead of a cached one.
                Fresco.getImagePipeline().evictFromCache(Uri.parse(message.getThumbnailPath()));
            } catch (Exception e) {
            }

        }

        MessengerApplication.getInstance().getDataManager().getMessageTable().updateContent(request.messageId, request.loungeId, message.getJson().toString());

        intent.setAction("com.selvevik.raven.service.DOWNLOAD");
        LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
    }

    @Override
    public void onError(Exception e) {
        e.printStackTrace();
        Crashlytics.logException(e);
        // A failure runs the same completion path with a null path.
        onDownloadComplete(null);
    }

    @Override
    public void onProgress(int percentage) {
        Intent intent = new Intent();
        intent.putExtra("percentage", percentage);
        intent.putExtra("loungeId", request.loungeId);
        intent.putExtra("messageId", request.messageId);
        intent.setAction("com.selvevik.raven.service.DOWNLOAD.PROGRESS");
        LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
    }

    @Override
    public void onSuccess(Uri contentUri) {
        // The written file's URI becomes the stored message path.
        onDownloadComplete(contentUri.toString());
    }
}
