package com.selvevik.raven.media;

import android.content.Intent;
import android.provider.MediaStore;
import android.widget.Toast;

import com.selvevik.raven.R;
import com.selvevik.raven.media2.CameraIntentHelper;
import pelmelin.core.permission.PermissionCallback;

/**
 * Runs after the storage permission prompt. useCamera true means camera capture, false means the
 * gallery picker.
 */
class GalleryPermissionCallback implements PermissionCallback {

    final ImagePickerController owner;
    final boolean useCamera;

    GalleryPermissionCallback(ImagePickerController owner, boolean useCamera) {
        this.owner = owner;
        this.useCamera = useCamera;
    }

    @Override
    public void onGranted() {
        if (useCamera) {
            owner.imageUri = CameraIntentHelper.getCaptureUri(owner.activityRef.get());
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The picked image comes back through onActivityResult with request code 101.
            owner.activityRef.get().startActivityForResult(intent, 101);
        }
    }

    @Override
    public void onDenied() {
        Toast.makeText(owner.activityRef.get(), R.string.we_need_to_access_your_gallery, Toast.LENGTH_LONG).show();
    }
}
