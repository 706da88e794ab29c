/*
 * Started service that queues image downloads and runs them one at a time on a single background
 * thread. startDownload packs the URL and ids into an intent. onStartCommand turns that intent
 * into a DownloadRequest, appends it to downloads and posts its index with the start id to
 * DownloadHandler.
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

import com.selvevik.raven.app.MessengerApplication;

import java.util.ArrayList;
import java.util.List;

public class DownloadService extends Service {

    private Looper workerLooper;
    private DownloadHandler handler;
    List<DownloadRequest> downloads;

    /**
     * The extra keys here must match the ones onStartCommand reads.
     */
    public static void startDownload(String messageId, String loungeId, String downloadUrl) {
        Context context = MessengerApplication.getInstance().getApplicationContext();
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("download_url", downloadUrl);
        intent.putExtra("lounge_id", loungeId);
        intent.putExtra("message_id", messageId);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        // With one HandlerThread, messages are handled in arrival order and never in parallel.
        HandlerThread thread = new HandlerThread("DownloadService", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();

        workerLooper = thread.getLooper();
        handler = new DownloadHandler(this, workerLooper);
        downloads = new ArrayList<>();

        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent.getExtras();

        // An intent without extras adds no request but still posts a message, using the index of
        // the last request.
        if (extras != null) {
            DownloadRequest downloadWrapper = new DownloadRequest(this);
            downloadWrapper.downloadUrl = extras.getString("download_url");
            downloadWrapper.loungeId = extras.getString("lounge_id");
            downloadWrapper.messageId = extras.getString("message_id");
            downloads.add(downloadWrapper);
        }

        Message msg = handler.obtainMessage();
        msg.arg1 = startId;
        // Indexes stay valid because requests are only ever appended.
        msg.arg2 = downloads.size() - 1;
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
