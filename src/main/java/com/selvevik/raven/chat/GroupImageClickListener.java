/*
 * Opens the image viewer on the URI captured at construction when the view it is attached to is
 * clicked.
 */
package com.selvevik.raven.chat;

import android.net.Uri;
import android.view.View;

import com.selvevik.raven.ImageViewer;

class GroupImageClickListener implements View.OnClickListener {

    final GroupChatActivity activity;

    final Uri uri;

    GroupImageClickListener(GroupChatActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void onClick(View v) {
        ImageViewer.start(activity, uri);
    }
}
