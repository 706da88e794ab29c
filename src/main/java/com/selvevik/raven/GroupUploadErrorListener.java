package com.selvevik.raven;

import pelmelin.core.queue.ErrorListener;

/**
 * Passes a group photo upload error and the captured fromCamera flag to the callback unchanged.
 */
final class GroupUploadErrorListener implements ErrorListener {
    final UploadCallback callback;
    final boolean fromCamera;

    GroupUploadErrorListener(UploadCallback callback, boolean fromCamera) {
        this.callback = callback;
        this.fromCamera = fromCamera;
    }

    @Override
    public void onError(Throwable throwable) {
        callback.onUploadFailed(fromCamera, throwable);
    }
}
