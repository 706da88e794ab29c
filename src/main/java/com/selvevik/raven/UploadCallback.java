package com.selvevik.raven;

/**
 * Outcome of a profile or group upload. The flag repeats the caller's isUpdatingGroupsContact.
 */
public interface UploadCallback {
    void onUploadSucceeded(boolean isUpdatingGroupContact);
    void onUploadFailed(boolean isUpdatingGroupContact, Throwable error);
}
