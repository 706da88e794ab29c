package com.selvevik.raven;

import pelmelin.core.queue.ErrorListener;

/**
 * Passes any profile upload error to the callback, together with the group-contact flag captured
 * when the request was built.
 */
final class ProfileUploadErrorListener implements ErrorListener {
    final UploadCallback callback;
    final boolean isUpdatingGroupsContact;

    ProfileUploadErrorListener(UploadCallback callback, boolean isUpdatingGroupsContact) {
        this.callback = callback;
        this.isUpdatingGroupsContact = isUpdatingGroupsContact;
    }

    @Override
    public void onError(Throwable error) {
        callback.onUploadFailed(isUpdatingGroupsContact, error);
    }
}
