/*
 * Holds the data binding for a received text bubble together with the TextDelegate that created
 * it, so bind code can reach both from a recycled row.
 */
package com.selvevik.raven.chat;

import android.support.v7.widget.RecyclerView;

import com.selvevik.raven.databinding.ItemChatBubbleReceivedTextBinding;

class BubbleViewHolder extends RecyclerView.ViewHolder {
    final TextDelegate owner;
    ItemChatBubbleReceivedTextBinding binding;

    public BubbleViewHolder(TextDelegate adapter, ItemChatBubbleReceivedTextBinding binding) {
        super(binding.getRoot());
        owner = adapter;
        this.binding = binding;
    }
}
