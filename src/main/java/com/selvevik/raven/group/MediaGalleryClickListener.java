/*
 * Opens MediaPagerActivity at the tapped image of the gallery. It passes the index as "position"
 * and the whole path list as "imagePaths".
 */
package com.selvevik.raven.group;

import android.content.Intent;
import android.view.View;

import com.selvevik.raven.profile.MediaPagerActivity;

import java.util.ArrayList;
import java.util.List;

class MediaGalleryClickListener implements View.OnClickListener {

    final int position;
    final List imagePaths;
    final GroupProfileActivity activity;

    MediaGalleryClickListener(GroupProfileActivity activity, int position, List imagePaths) {
        this.activity = activity;
        this.position = position;
        this.imagePaths = imagePaths;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, MediaPagerActivity.class);
        intent.putExtra("position", position);
        // The raw cast needs imagePaths to be an ArrayList at runtime; any other List type throws
        // ClassCastException here.
        intent.putParcelableArrayListExtra("imagePaths", (ArrayList)imagePaths);
        activity.startActivity(intent);
    }
}
