/*
 * Runs one video conversion through MediaController in the background and reports the outcome on
 * the main thread. doInBackground passes its five parameters to convertVideo, which records the
 * result in the succeeded field. Any exception is logged and counted as a failure. onPostExecute
 * then hands only that flag to the callback; the URIs in the ConvertResult are not passed on.
 */
package com.selvevik.raven;

import android.net.Uri;
import android.os.AsyncTask;

import com.crashlytics.android.Crashlytics;
import com.selvevik.raven.video.MediaController;

public class VideoConvertTask extends AsyncTask {
    ConvertCallback callback;

    @Override
    protected Object doInBackground(Object[] params) {
        return convertVideo(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((ConvertResult) result);
    }

    boolean succeeded;

    public VideoConvertTask(ConvertCallback callback) {
        this.callback = callback;
    }

    // params: source uri, target uri, trim duration, overlay path, audio path
    protected ConvertResult convertVideo(Object... params) {
        Uri videoUri = (Uri) params[0];
        Uri videoConverted = (Uri) params[1];
        // The third parameter must be an Integer: any other type throws ClassCastException when
        // cast, and a null throws NullPointerException when unboxed.
        int trimFrameDuration = (int) params[2];
        String textureOverlayPath = (String) params[3];
        String audioPath = (String) params[4];
        try {
            succeeded = MediaController.getInstance().convertVideo(videoUri, videoConverted, trimFrameDuration, textureOverlayPath, audioPath);
        } catch (Exception e) {
            Crashlytics.logException(e);
            succeeded = false;
        }
        return new ConvertResult(this, videoUri, videoConverted);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected void deliverResult(ConvertResult result) {
        callback.onFinished(succeeded);
    }
}
