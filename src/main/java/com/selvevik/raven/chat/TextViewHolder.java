/*
 * Keeps the data binding of one sent-text bubble so the adapter can set its message and background
 * on each bind.
 */
package com.selvevik.raven.chat;

import android.support.v7.widget.RecyclerView;

import com.selvevik.raven.databinding.ChatBubbleSentTextBinding;

/**
 * Text Bubble View Holder
 */
class TextViewHolder extends RecyclerView.ViewHolder {

    final TextBubbleAdapter adapter;

    ChatBubbleSentTextBinding binding;

    public TextViewHolder(TextBubbleAdapter adapter, ChatBubbleSentTextBinding binding) {
        super(binding.getRoot());
        this.adapter = adapter;
        this.binding = binding;
    }
}
