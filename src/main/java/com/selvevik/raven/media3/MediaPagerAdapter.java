package com.selvevik.raven.media3;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.selvevik.raven.model.chat.Message;
import com.selvevik.raven.profile.MediaPagerFragment;
import com.selvevik.raven.profile.VideoPreviewFragment;

import pelmelin.core.warehouse.WarehouseListenerAdapter;

/**
 * Supplies pager pages from the activity's media list and receives the list's change notifications
 * as a warehouse listener.
 */
class MediaPagerAdapter extends WarehouseListenerAdapter{

    /**
     * The adapter holds the activity so it always reads the activity's current list rather than a
     * copy.
     */
    final MediaPagerActivity activity;

    public MediaPagerAdapter(MediaPagerActivity activity, FragmentManager fm){
        super(fm); this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // An image message shows MediaPagerFragment. Any other value shows VideoPreviewFragment.
        // Both get the same thumb and image URIs.
        return (activity.getImageList().getImage(position).getMessageType() == Message.MESSAGE_TYPE_IMAGE) ?
                MediaPagerFragment.newInstance(activity.getImageList().getImage(position).getThumbUri(),activity.getImageList().getImage(position).getImageUri())
                :VideoPreviewFragment.newInstance(activity.getImageList().getImage(position).getThumbUri(),activity.getImageList().getImage(position).getImageUri());
    }

    @Override
    public int getCount() {
        // The count is read live from the list, so it follows each rebuild done in
        // ImageItemList.setLoading.
        return activity.getImageList().getItemCount();
    }
}
