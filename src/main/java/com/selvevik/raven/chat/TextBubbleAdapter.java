/*
 * Draws text messages sent by the current user as chat bubbles inside ChatAdapter.
 * createViewHolder inflates the sent-text layout. bindViewHolder sets the message on the binding
 * and picks the bubble shape from the neighbouring message's sender. It also attaches a long-click
 * listener that opens the action menu.
 */
package com.selvevik.raven.chat;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.selvevik.raven.R;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.databinding.ChatBubbleSentTextBinding;
import com.selvevik.raven.model.chat.Message;
import com.selvevik.raven.model.chat.TextMessage;

import pelmelin.core.adapter.AdapterDelegate;
import pelmelin.core.ui.view.ViewInflater;

/**
 * Text Bubble Adapter
 */
class TextBubbleAdapter implements AdapterDelegate<Message> {

    final ChatAdapter owner;

    TextBubbleAdapter(ChatAdapter owner) {
        this.owner = owner;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        ChatBubbleSentTextBinding binding = DataBindingUtil.inflate(ViewInflater.getInflater(owner.fragment, MessengerApplication.getInstance()),
                R.layout.item_chat_bubble_sent_text, parent, false);
        return new TextViewHolder(this, binding);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because isForViewType() admits only TextMessage items.
        TextMessage message = (TextMessage) owner.getItem(position);
        final TextViewHolder holder = (TextViewHolder) viewHolder;

        // Binding Data
        holder.binding.setMessage(message);

        // position + 1 is the row drawn above in the reversed list; the last item or a sender
        // change gets the top style, otherwise consecutive messages from one sender get the bottom
        // style. With 5 items, position 4 always gets the top style.
        if(position == owner.fragment.getMessageList().getItemCount() - 1
                || !owner.fragment.getMessageList().getItem(position + 1).getSenderId()
                .equals(message.getSenderId())) {
            holder.binding.bubble.setBackgroundResource(R.drawable.bubble_dark_top);
        } else {
            holder.binding.bubble.setBackgroundResource(R.drawable.bubble_dark_bottom);
        }

        // Flushes the binding now, so the row shows this message at once.
        holder.binding.executePendingBindings();

        // Binding long click listener
        holder.itemView.setOnLongClickListener(new TextLongClickListener(this, message));
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder, int position) { }

    @Override
    public boolean isForViewType(Message item) {
        // Text from other senders fails this test, so this delegate does not handle it; a null
        // sender id would throw.
        return item instanceof TextMessage && item.getSenderId().equals(MessengerApplication.getInstance().getUserData().getUserId());
    }

}
