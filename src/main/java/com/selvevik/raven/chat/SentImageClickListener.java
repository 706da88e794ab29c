/*
 * Opens the media pager on a sent image's local file path within its lounge, started from the
 * activity of the fragment behind the delegate's adapter.
 */
package com.selvevik.raven.chat;

import android.view.View;

import com.selvevik.raven.media3.MediaPagerActivity;
import com.selvevik.raven.model.chat.ImageMessage;

class SentImageClickListener implements View.OnClickListener {
    final ImageBubbleDelegate delegate;
    final ImageMessage message;

    SentImageClickListener(ImageBubbleDelegate delegate, ImageMessage message) {
        this.delegate = delegate;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        MediaPagerActivity.start(delegate.adapter.fragment.getActivity(), message.getPath().getPath(), message.loungeId);
    }
}
