/*
 * Holds the data binding of one sent-location bubble, so bindViewHolder reaches its image and
 * bubble views without looking them up again.
 */
package com.selvevik.raven.chat;

import android.support.v7.widget.RecyclerView;

import com.selvevik.raven.databinding.ChatBubbleSentLocationBinding;

/**
 * Location Bubble View Holder
 */
class LocationViewHolder extends RecyclerView.ViewHolder {

    final LocationBubbleAdapter adapter;

    ChatBubbleSentLocationBinding binding;

    public LocationViewHolder(LocationBubbleAdapter adapter, ChatBubbleSentLocationBinding binding) {
        super(binding.getRoot());
        this.adapter = adapter;
        this.binding = binding;
    }
}
