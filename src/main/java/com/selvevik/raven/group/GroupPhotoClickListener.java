package com.selvevik.raven.group;

import android.view.View;

import com.selvevik.raven.attachment.PhotoUploadActivity;

/**
 * Tapping the group photo (profile or new group) offers camera or gallery for a new one.
 */
class GroupPhotoClickListener implements View.OnClickListener {

    final PhotoUploadActivity activity;

    GroupPhotoClickListener(PhotoUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showPhotoSheet();
    }
}
