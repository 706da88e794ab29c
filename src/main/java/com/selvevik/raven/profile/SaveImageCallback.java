package com.selvevik.raven.profile;

import pelmelin.core.permission.PermissionCallback;

class SaveImageCallback implements PermissionCallback {

    final MediaPagerFragment fragment;

    SaveImageCallback(MediaPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGranted() {
        fragment.saveImage();
    }

    /**
     * On denial the save is skipped, as for videos.
     */
    @Override
    public void onDenied() {

    }
}
