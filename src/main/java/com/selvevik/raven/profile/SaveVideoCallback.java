/*
 * Runs the fragment's saveVideo once storage permission is granted; a denial leaves the video
 * unsaved and shows nothing.
 */
package com.selvevik.raven.profile;

import pelmelin.core.permission.PermissionCallback;

class SaveVideoCallback implements PermissionCallback {

    final VideoPreviewFragment fragment;

    SaveVideoCallback(VideoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGranted() {
        fragment.saveVideo();
    }

    @Override
    public void onDenied() {

    }
}
