package com.selvevik.raven.service;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.selvevik.raven.database.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Async task that retrieves the imageUri from a URL and returns a file
 * (eventually).
 */
public class ImageDownloadTask extends AsyncTask<String, Void, byte[]> {

    private TransferListener listener;
    private final Context context;
    private Exception error;

    public ImageDownloadTask(Context context,
                             TransferListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Buffers the whole download in memory. On any failure the exception is stored in error and
     * null is returned.
     */
    protected byte[] downloadBytes(String... params) {
        InputStream is = null;
        try {
            int prevProgress = 0;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            final byte[] bytes = new byte[1024 * 4];
            URLConnection connection = (new URL(params[0])).openConnection();
            int contentLength = connection.getContentLength();
            is = connection.getInputStream();
            int read = 0;
            int total = 0;
            while ((read = is.read(bytes)) > 0) {
                total += read;
                // Rounded percent: 1,536 of 4,096 bytes is 37.5, reported as 38.
                int progress = Math.round(total / (float) contentLength * 100);
                // Reports only when the rounded percent changes, so there is at most about one
                // call per percent, and none without a known length (-1). These calls run on the
                // background thread.
                if (contentLength > 0 && prevProgress != progress) {
                    listener.onProgress(progress);

                }
                prevProgress = progress;
                baos.write(bytes, 0, read);
            }
            byte[] result = baos.toByteArray();
            is.close();
            baos.close();
            return result;
        } catch (Exception e) {
            Log.d("Download Service", "Exception");
            error = e;
            // A failed read still closes the stream, which releases the connection.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }

    @Override
    protected byte[] doInBackground(String... urls) {
        return downloadBytes(urls);
    }

    /**
     * Runs on the main thread through onPostExecute, or on the caller's thread when called
     * directly (DownloadHandler). The bytes are written to the app's data directory before
     * onSuccess.
     */
    protected void deliverResult(byte[] result) {
        if (error != null) {
            this.listener.onError(error);
        } else {
            try {
                Uri contentUri = FileUtils.writeBytesToDataDir(result,
                        context);
                this.listener.onSuccess(contentUri);
            } catch (IOException e) {
                Crashlytics.logException(e);
                this.listener.onError(e);
            }
        }
    }

    @Override
    protected void onPostExecute(byte[] result) {
        deliverResult(result);
    }
}
