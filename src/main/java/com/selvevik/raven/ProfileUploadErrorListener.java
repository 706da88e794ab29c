package com.selvevik.raven;

import pelmelin.core.queue.ErrorListener;

/**
 * Passes any profile upload error to the callback, together with the fromCamera flag captured
 * when the request was built.
 */
final class ProfileUploadErrorListener implements ErrorListener {
    final UploadCallback callback;
    final boolean fromCamera;

    ProfileUploadErrorListener(UploadCallback callback, boolean fromCamera) {
        this.callback = callback;
        this.fromCamera = fromCamera;
    }

    @Override
    public void onError(Throwable error) {
        callback.onUploadFailed(fromCamera, error);
    }
}
