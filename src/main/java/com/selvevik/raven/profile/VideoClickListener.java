/*
 * On a tap, plays the fragment's source video, not the thumbnail, by handing its file path and the
 * fragment's activity to VideoPlayer.
 */
package com.selvevik.raven.profile;

import android.view.View;

import com.selvevik.raven.VideoPlayer;

class VideoClickListener implements View.OnClickListener {

    final VideoPreviewFragment fragment;

    VideoClickListener(VideoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        VideoPlayer.playVideo(fragment.getActivity(), fragment.sourceUri.getPath());
    }
}
