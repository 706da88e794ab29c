/*
 * Shows location messages from other users as map bubbles. createViewHolder inflates the bound
 * layout. bindViewHolder fills it for a position: it picks bubble shape and group caption from the
 * following item, loads the map image, sizes it and wires tap and long-press listeners. It then
 * reports the message as seen or queues it on the fragment.
 */
package com.selvevik.raven.chat;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.selvevik.raven.R;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.contact.ContactUtils;
import com.selvevik.raven.databinding.ItemChatBubbleReceivedLocationBinding;
import com.selvevik.raven.model.Contact;
import com.selvevik.raven.model.chat.LocationMessage;
import com.selvevik.raven.model.chat.Message;
import pelmelin.core.adapter.AdapterDelegate;
import pelmelin.core.ui.view.ViewInflater;

class LocationDelegate implements AdapterDelegate<Message> {

    final ChatAdapter adapter;

    LocationDelegate(ChatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        ItemChatBubbleReceivedLocationBinding binding = DataBindingUtil.inflate(ViewInflater.getInflater(adapter.fragment,
                MessengerApplication.getInstance()), R.layout
                .item_chat_bubble_received_location, parent, false);
        return new ReceivedLocationViewHolder(this, binding);
    }

    @Override
    public boolean isForViewType(Message message) {
        // The current user's own location messages are excluded; getSenderId() must be non-null
        // because equals is called on it.
        return message instanceof LocationMessage && !message.getSenderId().equals(MessengerApplication
                .getInstance().getUserData().getUserId());
    }

    @Override
    public void onViewRecycled(final RecyclerView.ViewHolder vh, final int i) {

    }

    /**
     * As in the other delegates, every field is rebound because holders are reused. The position
     * one below getItemCount() skips the position + 1 lookup.
     */
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder h, final int position) {
        LocationMessage message = (LocationMessage) adapter.getItem(position);

        ReceivedLocationViewHolder viewHolder = (ReceivedLocationViewHolder) h;

        ItemChatBubbleReceivedLocationBinding binding = viewHolder.binding;

        binding.setLocation(message);

        // Only the last message of a run from the same sender gets the caption and top bubble
        if (position == adapter.fragment.getMessageList().getItemCount() - 1 ||
                !adapter.fragment.getMessageList().getItem(position + 1).getSenderId().equals(message
                        .getSenderId())) {

            // The run test reads the fragment's message list, while the item comes from
            // adapter.getItem, so both must hold the same items in the same order.
            if (adapter.fragment.groupEnabled) {
                Contact sender = MessengerApplication.getInstance().getDataManager()
                        .getContactsDao().getContact(message.getSenderId());
                CharSequence caption = ContactUtils.getSenderNameSpan(sender);
                binding.setCaption(caption);
            } else {
                binding.setCaption(null);
            }

            // Example: senders A, A, B at positions 0 to 2. Position 2 is the last index and takes
            // the top bubble. Position 1 is followed by B and takes top. Position 0 is followed by
            // A and takes bottom.
            viewHolder.itemView.setBackgroundResource(R.drawable.bubble_light_top);

        } else {

            binding.setCaption(null);
            viewHolder.itemView.setBackgroundResource(R.drawable.bubble_light_bottom);

        }

        binding.image.setImageURI(message.getMapUri());

        // A new tap listener each bind replaces the one made for the holder's previous message.
        binding.image.setOnClickListener(new ReceivedLocationClickListener(this, message));

        // TextUtils.isEmpty treats null as empty, so a missing address or vicinity gives a square
        // map (ratio 1); only both present give 1.66.
        if (!TextUtils.isEmpty(message.getAddress()) && !TextUtils.isEmpty(message.getVicinity())) {
            binding.image.setAspectRatio(1.66f);
        } else {
            binding.image.setAspectRatio(1);
        }

        // One instance serves the map and the whole row, so a long press on either opens the menu
        // for this message.
        ReceivedLocationLongClickListener longClickListener = new ReceivedLocationLongClickListener(this, message);
        binding.image.setOnLongClickListener(longClickListener);
        viewHolder.itemView.setOnLongClickListener(longClickListener);

        // Applies the binding changes at once instead of on the next frame, so the row is complete
        // before it is laid out.
        binding.executePendingBindings();

        // Hand the message to the binder once the list is ready, otherwise queue it
        if (message.getStatus() != Message.STATUS_SEEN) {
            // Runs on every bind until the status is seen, so reuse can report the same message
            // more than once.
            if (adapter.fragment.getMessageList().isLoaded()) {
                if (MessengerApplication.getInstance().getBmsBinder() != null) {
                    MessengerApplication.getInstance().getBmsBinder().sendSeenStatus(message);
                }
            } else {
                // Before loading finishes, the message goes to the fragment's pendingMessages in
                // place of being reported.
                adapter.fragment.pendingMessages.add(message);
            }
        }

    }

}
