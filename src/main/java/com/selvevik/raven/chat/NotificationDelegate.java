/*
 * Shows NotificationMessage items in a notification row. It sets no caption, background or
 * listeners. Each bind sets the message on the binding and applies it at once. It then clears
 * unread state for the chat by this message's id, first through the contacts DAO and then, if that
 * returns false, through GroupHelper.
 */
package com.selvevik.raven.chat;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.selvevik.raven.R;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.databinding.ChatNotificationBinding;
import com.selvevik.raven.group.GroupHelper;
import com.selvevik.raven.model.chat.Message;
import com.selvevik.raven.model.chat.NotificationMessage;
import pelmelin.core.adapter.AdapterDelegate;
import pelmelin.core.ui.view.ViewInflater;

class NotificationDelegate implements AdapterDelegate<Message> {

    final ChatAdapter adapter;

    NotificationDelegate(ChatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        ChatNotificationBinding binding = DataBindingUtil.inflate(ViewInflater.getInflater(adapter.fragment,
                MessengerApplication.getInstance()), R.layout.item_chat_notification, viewGroup, false);
        return new NotificationViewHolder(this, binding);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder h, int position) {
        // The cast relies on this delegate binding only items its isForViewType accepted.
        NotificationMessage message = (NotificationMessage) adapter.getItem(position);

        NotificationViewHolder viewHolder = (NotificationViewHolder) h;
        ChatNotificationBinding binding = viewHolder.binding;

        binding.setMessage(message);

        binding.executePendingBindings();

        // Runs on every bind: clears the chat's unread count while this message is its last one,
        // in Contacts first, else in Groups through clearUnreadForMessage.
        if (!MessengerApplication.getInstance().getDataManager().getContactsDao()
                .clearUnreadForMessage(adapter.fragment.loungeId, message.getMessageId())) {
            // Reached only when the contacts DAO call returns false, so one bind never clears the
            // same id in both places.
            GroupHelper.clearUnreadForMessage(adapter.fragment.loungeId, message.getMessageId());
        }

    }

    @Override
    public boolean isForViewType(Message message) {
        // Matches on type alone, so notifications are accepted whatever their sender.
        return message instanceof NotificationMessage;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder h, int position) {

    }

}
