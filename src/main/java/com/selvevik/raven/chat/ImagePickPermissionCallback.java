package com.selvevik.raven.chat;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.selvevik.raven.R;

import pelmelin.core.permission.PermissionCallback;

/**
 * Opens the image gallery once storage access is granted; the picked image comes back to
 * ChatActivity.onActivityResult with request code 101.
 */
class ImagePickPermissionCallback implements PermissionCallback {
    final ChatActivity activity;

    ImagePickPermissionCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        // The attach panel is hidden whether access is granted or denied.
        activity.attachOptions.setVisibility(View.GONE);
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, 101);
    }

    @Override
    public void onDenied() {
        activity.attachOptions.setVisibility(View.GONE);
        Toast.makeText(activity, R.string.we_need_to_access_your_gallery, Toast.LENGTH_LONG).show();
    }
}
