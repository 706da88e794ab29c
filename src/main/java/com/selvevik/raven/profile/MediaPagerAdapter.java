package com.selvevik.raven.profile;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selvevik.raven.model.chat.Message;
import com.selvevik.raven.model.modelprofile.ImageItem;

/**
 * Pages over the activity's images list, with the same rule as the chat pager: an image message
 * shows MediaPagerFragment, any other type VideoPreviewFragment.
 */
class MediaPagerAdapter extends FragmentStatePagerAdapter {

    final MediaPagerActivity activity;

    MediaPagerAdapter(MediaPagerActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        ImageItem item = activity.images.get(position);
        return item.getMessageType() == Message.MESSAGE_TYPE_IMAGE
                ? MediaPagerFragment.newInstance(item.getThumbUri(), item.getImageUri())
                : VideoPreviewFragment.newInstance(item.getThumbUri(), item.getImageUri());
    }

    @Override
    public int getCount() {
        // No extra, no pages.
        return activity.images == null ? 0 : activity.images.size();
    }
}
