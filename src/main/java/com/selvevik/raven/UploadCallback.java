package com.selvevik.raven;

/**
 * Outcome of a profile or group upload. The flag repeats the caller's fromCamera.
 */
public interface UploadCallback {
    void onUploadSucceeded(boolean fromCamera);
    void onUploadFailed(boolean fromCamera, Throwable error);
}
