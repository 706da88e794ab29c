/*
 * Keeps the sent-image bubble binding and its owning ImageBubbleDelegate on the recycled row, so
 * bindViewHolder can update views without looking them up again.
 */
package com.selvevik.raven.chat;

import android.support.v7.widget.RecyclerView;

import com.selvevik.raven.databinding.ChatBubbleSentImageBinding;

class ImageBubbleViewHolder extends RecyclerView.ViewHolder {
    final ImageBubbleDelegate owner;
    ChatBubbleSentImageBinding binding;

    public ImageBubbleViewHolder(ImageBubbleDelegate adapter, ChatBubbleSentImageBinding binding) {
        super(binding.getRoot());
        this.owner = adapter;
        this.binding = binding;
    }
}
