/*
 * Started service that queues photo and video uploads and runs them in order on one background
 * thread. startUpload builds an intent, and onStartCommand turns its extras into an UploadRequest
 * appended to uploads. The message it then posts carries the start id and the request's index to
 * UploadHandler.
 */
package com.selvevik.raven.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.selvevik.raven.app.MessengerApplication;

import java.util.ArrayList;
import java.util.List;

public class UploadService extends Service {

    private Looper workerLooper;
    private UploadHandler handler;
    List<UploadRequest> uploads;

    /**
     * The extra keys here must match the ones onStartCommand reads.
     */
    private static Intent createIntent(String messageId, String loungeId, String fileUri, int type) {
        Context context = MessengerApplication.getInstance().getApplicationContext();
        Intent intent = new Intent(context, UploadService.class);
        intent.putExtra("upload_uri", fileUri);
        intent.putExtra("lounge_id", loungeId);
        intent.putExtra("message_id", messageId);
        intent.putExtra("type", type);
        return intent;
    }

    /**
     * Leaves out is_compressed, so the request is read as compressed.
     */
    public static void startUpload(String messageId, String loungeId, String fileUri, int type) {
        Context context = MessengerApplication.getInstance().getApplicationContext();
        Intent intent = createIntent(messageId, loungeId, fileUri, type);
        context.startService(intent);
    }

    public static void startUpload(String messageId, String loungeId, String fileUri, int type, boolean compressed) {
        Context context = MessengerApplication.getInstance().getApplicationContext();
        Intent intent = createIntent(messageId, loungeId, fileUri, type);
        // Only this overload can mark a video as not compressed.
        intent.putExtra("is_compressed", compressed);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        HandlerThread thread = new HandlerThread("UploadService", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();

        workerLooper = thread.getLooper();
        handler = new UploadHandler(this, workerLooper);
        uploads = new ArrayList<>();
        Log.d("UPLOAD_SERVICE", "onCreate");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent.getExtras();

        // An intent without extras adds nothing but still posts the index of the last request.
        if (extras != null) {
            UploadRequest uploadWrapper = new UploadRequest(this);
            uploadWrapper.uri = extras.getString("upload_uri");
            uploadWrapper.loungeId = extras.getString("lounge_id");
            uploadWrapper.messageId = extras.getString("message_id");
            // A missing type reads as 0.
            uploadWrapper.type = extras.getInt("type");
            // Defaults to true when the extra is absent.
            uploadWrapper.compressed = extras.getBoolean("is_compressed", true);
            uploads.add(uploadWrapper);
        }

        Log.d("UPLOAD_SERVICE", "onStartCommand : " + (uploads.size() - 1));

        Message msg = handler.obtainMessage();
        msg.arg1 = startId;
        // The index stays valid because uploads is only ever appended to.
        msg.arg2 = uploads.size() - 1;

        handler.sendMessage(msg);

        // The service is not restarted after its process is killed unless new start intents are
        // pending.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Ends the worker thread; a later start creates a new one in onCreate.
        workerLooper.quit();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
