/*
 * Keeps the notification row's binding so NotificationDelegate can set a new message on reuse; the
 * binding root is the row view.
 */
package com.selvevik.raven.chat;

import android.support.v7.widget.RecyclerView;

import com.selvevik.raven.databinding.ChatNotificationBinding;

class NotificationViewHolder extends RecyclerView.ViewHolder {

    ChatNotificationBinding binding;

    final NotificationDelegate delegate;

    public NotificationViewHolder(NotificationDelegate delegate, ChatNotificationBinding binding) {
        super(binding.getRoot());
        this.delegate = delegate;
        this.binding = binding;
    }

}
