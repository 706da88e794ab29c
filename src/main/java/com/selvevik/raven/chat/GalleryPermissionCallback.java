package com.selvevik.raven.chat;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.selvevik.raven.R;

import pelmelin.core.permission.PermissionCallback;

class GalleryPermissionCallback implements PermissionCallback {

    final ChatActivity activity;

    GalleryPermissionCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        // The attach panel is hidden whether access is granted or denied.
        activity.attachOptions.setVisibility(View.GONE);

        // Start Select Video Intent
        Intent intent = new Intent(Intent.ACTION_PICK);
        // The video collection, and only video MIME types; setType alone would drop the
        // collection.
        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        // The chosen item comes back to onActivityResult with request code 102.
        activity.startActivityForResult(Intent.createChooser(intent,
                "Select From"), 102);
    }

    @Override
    public void onDenied() {
        activity.attachOptions.setVisibility(View.GONE);
        Toast.makeText(activity, R.string.we_need_to_access_your_gallery, Toast.LENGTH_LONG).show();
    }
}
