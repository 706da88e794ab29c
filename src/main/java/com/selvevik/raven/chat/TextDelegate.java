/*
 * Shows text messages from other users. bindViewHolder sets the message on its binding, picks the
 * top or bottom bubble and the group caption from the following item, and attaches a long-press
 * menu to the row. It then reports the message as seen or queues it. Unlike the image and location
 * delegates, it sets no tap listener.
 */
package com.selvevik.raven.chat;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.selvevik.raven.R;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.contact.ContactUtils;
import com.selvevik.raven.databinding.ItemChatBubbleReceivedTextBinding;
import com.selvevik.raven.model.Contact;
import com.selvevik.raven.model.chat.Message;
import com.selvevik.raven.model.chat.TextMessage;
import pelmelin.core.adapter.AdapterDelegate;
import pelmelin.core.ui.view.ViewInflater;

class TextDelegate implements AdapterDelegate<Message> {

    final ChatAdapter adapter;

    TextDelegate(ChatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        ItemChatBubbleReceivedTextBinding binding = DataBindingUtil.inflate(ViewInflater.getInflater(adapter.fragment,
                MessengerApplication.getInstance()), R.layout.item_chat_bubble_received_text, parent, false);
        return new BubbleViewHolder(this, binding);
    }

    @Override
    public boolean isForViewType(Message message) {
        // The current user's own texts are excluded; getSenderId() must be non-null because equals
        // is called on it.
        return message instanceof TextMessage && !message.getSenderId().equals(MessengerApplication.getInstance()
                .getUserData().getUserId());
    }

    @Override
    public void onViewRecycled(final RecyclerView.ViewHolder vh, final int i) {

    }

    /**
     * Caption and background are set on every call because holders are reused. The position one
     * below getItemCount() takes the top bubble without reading position + 1.
     */
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder h, final int position) {
        // The cast relies on this delegate binding only items its isForViewType accepted.
        TextMessage message = (TextMessage) adapter.getItem(position);

        BubbleViewHolder viewHolder = (BubbleViewHolder) h;

        ItemChatBubbleReceivedTextBinding binding = viewHolder.binding;

        binding.setMessage(message);

        // Only the last message of a run from the same sender gets the caption and top bubble
        if (position == adapter.fragment.getMessageList().getItemCount() - 1 ||
                !adapter.fragment.getMessageList().getItem(position + 1).getSenderId().equals(message
                        .getSenderId())) {

            // Example: 4 items with senders A, B, B, B. Position 3 is the last index and takes the
            // top bubble. Positions 2 and 1 are followed by B and take the bottom bubble. Position
            // 0 is followed by B, a different sender, so it takes the top bubble.
            if (adapter.fragment.groupEnabled) {
                Contact sender = MessengerApplication.getInstance().getDataManager()
                        .getContactsDao().getContact(message.getSenderId());
                CharSequence caption = ContactUtils.getSenderNameSpan(sender);
                binding.setCaption(caption);
            } else {
                binding.setCaption(null);
            }
            // The caption and top shape in group chats both depend on the fragment's list matching
            // the adapter's items in the same order.
            viewHolder.itemView.setBackgroundResource(R.drawable.bubble_light_top);

        } else {

            binding.setCaption(null);
            viewHolder.itemView.setBackgroundResource(R.drawable.bubble_light_bottom);

        }

        // The listener goes on the whole row, and a new one each bind, so the menu opens for the
        // holder's current message.
        viewHolder.itemView.setOnLongClickListener(new ReceivedTextLongClickListener(this, message));

        // Applies the binding changes at once rather than on the next frame, so the row is
        // complete before layout.
        binding.executePendingBindings();

        // Hand the message to the binder once the list is ready, otherwise queue it
        if (message.getStatus() != Message.STATUS_SEEN) {
            // Runs on every bind until the status is seen; reuse can report the same message more
            // than once.
            if (adapter.fragment.getMessageList().isLoaded()) {
                if (MessengerApplication.getInstance().getBmsBinder() != null) {
                    MessengerApplication.getInstance().getBmsBinder().sendSeenStatus(message);
                }
            } else {
                // Before the list has loaded, the message goes to the fragment's pendingMessages
                // in place of being reported.
                adapter.fragment.pendingMessages.add(message);
            }
        }

    }

}
