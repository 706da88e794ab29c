/*
 * Keeps the binding of a received image bubble so ImageDelegate can refill its views on reuse; the
 * binding root becomes the item view.
 */
package com.selvevik.raven.chat;

import android.support.v7.widget.RecyclerView;

import com.selvevik.raven.databinding.ItemChatBubbleReceivedImageBinding;

class ImageViewHolder extends RecyclerView.ViewHolder {

    ItemChatBubbleReceivedImageBinding binding;

    final ImageDelegate delegate;

    public ImageViewHolder(ImageDelegate delegate, ItemChatBubbleReceivedImageBinding binding) {
        super(binding.getRoot());
        this.delegate = delegate;
        this.binding = binding;
    }

}
