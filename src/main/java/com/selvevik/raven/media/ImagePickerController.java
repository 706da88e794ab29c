/*
 * Activity observer for picking an image from the gallery or capturing one with the camera.
 * openGallery and openCamera first request storage permission. GalleryPermissionCallback then sets
 * a capture Uri or starts the picker with request code 101, and onActivityResult stores the picked
 * Uri. The current Uri survives recreation through the saved state, and getImageUri exposes it.
 */
package com.selvevik.raven.media;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import pelmelin.core.base.ActivityObserverAdapter;
import pelmelin.core.base.LifecycleActivity;
import pelmelin.core.permission.PermissionManager;

public class ImagePickerController extends ActivityObserverAdapter {

    /**
     * Held weakly so the controller does not keep a finished activity alive;
     * checkPermissionAndOpen does nothing once it has been cleared.
     */
    WeakReference<Activity> activityRef;
    Uri imageUri;

    public ImagePickerController(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

    @Override
    public void onCreate(LifecycleActivity activity, Bundle savedState) {
        super.onCreate(activity, savedState);

        if (savedState != null) {
            // Reads back the Uri saved by onSaveInstanceState under the same "image_uri" key.
            imageUri = savedState.getParcelable("image_uri");
        }
    }

    @Override
    public void onSaveInstanceState(LifecycleActivity activity, Bundle outState) {
        super.onSaveInstanceState(activity, outState);

        outState.putParcelable("image_uri", imageUri);
    }

    @Override
    public void onActivityResult(LifecycleActivity activity, int requestCode, int resultCode, Intent data) {
        // Any non-OK result clears the Uri, including a cancelled capture whose Uri was set before
        // launch. An OK result with another request code keeps the Uri, for example a capture
        // written to imageUri.
        if (resultCode == Activity.RESULT_OK) {
            // 101: gallery pick request
            if (requestCode == 101) {
                imageUri = data.getData();
            }
        } else {
            imageUri = null;
        }
    }

    public void openGallery() {
        checkPermissionAndOpen(false);
    }

    public void openCamera() {
        checkPermissionAndOpen(true);
    }

    private void checkPermissionAndOpen(boolean useCamera) {
        if (activityRef.get() != null) {
            PermissionManager.getInstance().requestStoragePermission(activityRef.get(), new GalleryPermissionCallback(this, useCamera));
        }
    }

    public Uri getImageUri() {
        return imageUri;
    }
}
