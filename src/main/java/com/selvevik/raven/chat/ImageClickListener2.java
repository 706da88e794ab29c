package com.selvevik.raven.chat;

import android.view.View;

import com.selvevik.raven.media3.MediaPagerActivity;
import com.selvevik.raven.model.chat.ImageMessage;

/**
 * Opens the media pager at the path part of the message URI, within the message's lounge.
 */
class ImageClickListener2 implements View.OnClickListener {
    final ImageBubbleDelegate adapter;
    final ImageMessage message;

    ImageClickListener2(ImageBubbleDelegate adapter, ImageMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        MediaPagerActivity.start(adapter.fragment.fragment.getActivity(), message.getPath().getPath(), message.loungeId);
    }
}
