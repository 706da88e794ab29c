/*
 * Runs queued photo and video uploads on the UploadService worker thread. handleMessage picks the
 * request by index, chooses VideoUploader or PhotoUploader by its type and waits for the blocking
 * upload. Progress from the request body goes out as PROGRESS broadcasts, and the outcome goes out
 * as one UPLOAD broadcast. The request field carries the current upload to every callback.
 */
package com.selvevik.raven.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.android.volley.ServerError;
import com.crashlytics.android.Crashlytics;

import org.json.JSONObject;

final class UploadHandler extends Handler implements TransferListener {

    final UploadService service;
    UploadRequest request;

    public UploadHandler(UploadService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.d("UPLOAD_SERVICE", "msg.arg2 : " + msg.arg2);
        Log.d("UPLOAD_SERVICE", "uploadList.size : " + (service.uploads.size() - 1));

        request = service.uploads.get(msg.arg2);
        // Any type other than video is uploaded as a photo.
        if (request.type == com.selvevik.raven.model.chat.Message.MESSAGE_TYPE_VIDEO) {
            uploadVideo();
        } else {
            uploadPhoto();
        }

        // Stops only if this is the latest start id, so queued uploads keep the service running.
        service.stopSelf(msg.arg1);
    }

    private void uploadVideo() {
        try {
            VideoUploader transfer = new VideoUploader(request.uri, request.loungeId, request.compressed, this);
            JSONObject response = transfer.uploadVideo();
            // A reply without success set to true counts as a failure.
            if (response.optBoolean("success")) {
                Log.d("UploadService", "Upload success : " + request.messageId);
                broadcastResult(response.optString("videoUrl"), response.optString("thumbnail"));
            } else {
                onError(new ServerError());
            }
        } catch (Exception e) {
            onError(e);
        }
    }

    private void uploadPhoto() {
        try {
            PhotoUploader transfer = new PhotoUploader(request.uri, request.loungeId, this);
            JSONObject response = transfer.uploadPhoto();
            if (response.optBoolean("success")) {
                Log.d("UploadService", "Upload success");
                // Photo replies carry photoUrl and video replies carry videoUrl; both go out as
                // the url extra.
                broadcastResult(response.optString("photoUrl"), response.optString("thumbnail"));
            } else {
                onError(new ServerError());
            }
        } catch (Exception e) {
            onError(e);
        }
    }

    private void broadcastResult(String awsUrl, String thumbnail) {
        Intent intent = new Intent();
        intent.putExtra("url", awsUrl);
        intent.putExtra("thumbnail", thumbnail);

        intent.putExtra("loungeId", request.loungeId);
        intent.putExtra("messageId", request.messageId);
        intent.putExtra("type", request.type);

        Log.d("UPLOAD_VIDEO_PROGRESS", "upload broadcast success messageId : " + request.messageId);
        intent.setAction("com.selvevik.raven.service.UPLOAD");
        LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
    }

    @Override
    public void onProgress(int percentage) {
        Intent intent = new Intent();
        intent.putExtra("percentage", percentage);
        intent.putExtra("loungeId", request.loungeId);
        intent.putExtra("messageId", request.messageId);
        intent.putExtra("type", request.type);
        intent.setAction("com.selvevik.raven.service.UPLOAD.PROGRESS");
        LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
    }

    @Override
    public void onError(Exception e) {
        e.printStackTrace();
        Crashlytics.logException(e);
        // Failure sends the same UPLOAD broadcast with a null url and thumbnail, which is how
        // receivers tell it apart from success.
        broadcastResult(null, null);
    }

    @Override
    public void onSuccess(Uri contentUri) {

    }
}
