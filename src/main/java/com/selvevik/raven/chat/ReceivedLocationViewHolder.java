/*
 * Keeps the binding of a received location bubble so LocationDelegate can refill the map and
 * caption on reuse; the binding root is the item view.
 */
package com.selvevik.raven.chat;

import android.support.v7.widget.RecyclerView;

import com.selvevik.raven.databinding.ItemChatBubbleReceivedLocationBinding;

class ReceivedLocationViewHolder extends RecyclerView.ViewHolder {

    ItemChatBubbleReceivedLocationBinding binding;

    final LocationDelegate delegate;

    public ReceivedLocationViewHolder(LocationDelegate delegate, ItemChatBubbleReceivedLocationBinding binding) {
        super(binding.getRoot());
        this.delegate = delegate;
        this.binding = binding;
    }

}
