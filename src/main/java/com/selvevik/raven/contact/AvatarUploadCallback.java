/*
 * Finishes an avatar file task for one contact: on success it evicts the URI from the image
 * pipeline, saves the file path on the contact row and broadcasts that path; progress and error
 * calls do nothing.
 */
package com.selvevik.raven.contact;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.broadcast.MessengerBroadcasts;
import com.selvevik.raven.service.TransferListener;

final class AvatarUploadCallback implements TransferListener {
    final String contactId;

    AvatarUploadCallback(String contactId) {
        this.contactId = contactId;
    }

    @Override
    public void onProgress(int percent) {

    }

    @Override
    public void onSuccess(Uri uri) {
        // Evicting first keeps later loads of this URI from showing the cached old image.
        Fresco.getImagePipeline().evictFromCache(uri);
        MessengerApplication.getInstance().getDataManager().getContactsDao().updateProfilePhoto(contactId, uri.getPath());
        MessengerBroadcasts.sendContactPhoto(MessengerApplication.getInstance(), contactId, uri.getPath());
    }

    @Override
    public void onError(Exception e) {

    }
}
