package com.selvevik.raven;

import pelmelin.core.queue.ErrorListener;

/**
 * Passes a group photo upload error and the captured group-contact flag to the callback unchanged.
 */
final class GroupUploadErrorListener implements ErrorListener {
    final UploadCallback callback;
    final boolean isUpdatingGroupsContact;

    GroupUploadErrorListener(UploadCallback callback, boolean isUpdatingGroupsContact) {
        this.callback = callback;
        this.isUpdatingGroupsContact = isUpdatingGroupsContact;
    }

    @Override
    public void onError(Throwable throwable) {
        callback.onUploadFailed(isUpdatingGroupsContact, throwable);
    }
}
