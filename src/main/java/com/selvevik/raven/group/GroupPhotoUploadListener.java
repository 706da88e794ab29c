/*
 * Receives the result of the file task started by GroupHelper.downloadGroupPhoto. On success it
 * stores the local file path as the group's photo, refreshes the group manager and broadcasts the
 * new path. Progress and errors produce no action.
 */
package com.selvevik.raven.group;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.broadcast.MessengerBroadcasts;
import com.selvevik.raven.service.TransferListener;

final class GroupPhotoUploadListener implements TransferListener {

    final String groupId;

    GroupPhotoUploadListener(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onSuccess(Uri localUri) {
        // The cache entry for this URI is evicted first, so an image previously cached under the
        // same local path is not shown instead of the new file.
        Fresco.getImagePipeline().evictFromCache(localUri);

        MessengerApplication.getInstance().getDataManager()
                .getGroupDao()
                .updateProfilePhoto(groupId, localUri.getPath());

        MessengerApplication.getInstance().getGroupManager().refresh();

        MessengerBroadcasts.sendGroupPhoto(MessengerApplication.getInstance(), groupId, localUri.getPath());
    }

    @Override
    public void onError(Exception e) {
    }
}
