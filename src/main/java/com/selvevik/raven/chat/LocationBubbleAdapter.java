/*
 * Draws location messages sent by the current user as bubbles inside ChatAdapter. createViewHolder
 * inflates the sent-location layout. bindViewHolder fills that layout with the map image, aspect
 * ratio, bubble shape and handlers. A tap opens the location in a maps app through
 * LocationClickListener, and a long press opens the action menu through LocationLongClickListener.
 */
package com.selvevik.raven.chat;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.selvevik.raven.R;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.databinding.ChatBubbleSentLocationBinding;
import com.selvevik.raven.model.chat.LocationMessage;
import com.selvevik.raven.model.chat.Message;

import pelmelin.core.adapter.AdapterDelegate;
import pelmelin.core.ui.view.ViewInflater;

/**
 * Location Bubble Adapter
 */
class LocationBubbleAdapter implements AdapterDelegate<Message> {

    /**
     * Only location messages sent by the current user reach this handler, as isForViewType() below
     * decides.
     */
    final ChatAdapter owner;

    LocationBubbleAdapter(ChatAdapter owner) {
        this.owner = owner;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        ChatBubbleSentLocationBinding binding = DataBindingUtil.inflate(ViewInflater.getInflater(owner.fragment, MessengerApplication.getInstance()),
                R.layout.item_chat_bubble_sent_location, parent, false);
        return new LocationViewHolder(this, binding);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because isForViewType() admits only LocationMessage items.
        LocationMessage message = (LocationMessage) owner.getItem(position);
        final LocationViewHolder holder = (LocationViewHolder) viewHolder;
        final ChatBubbleSentLocationBinding binding = holder.binding;
        // Binding Data
        binding.setMessage(message);

        // Load Image
        binding.image.setImageURI(message.getMapUri());
        binding.image.setOnClickListener(new LocationClickListener(this, message));

        // A map with both an address and a vicinity is shown wider, at 1.66:1; if either is empty
        // the image is square.
        if(!TextUtils.isEmpty(message.getAddress()) && !TextUtils.isEmpty(message.getVicinity())) {
            binding.image.setAspectRatio(1.66f);
        } else {
            binding.image.setAspectRatio(1.0f);
        }

        // Binding long click listener
        LocationLongClickListener longClickListener = new LocationLongClickListener(this, message);

        // The last item has no neighbour, so that test comes first and avoids reading past the
        // end. Example: if rows 3 and 4 share a sender, row 3 gets the bottom style; a sender
        // change gets the top style.
        if(position == owner.fragment.getMessageList().getItemCount() - 1
                || !owner.fragment.getMessageList().getItem(position + 1).getSenderId()
                .equals(message.getSenderId())) {
            holder.binding.bubble.setBackgroundResource(R.drawable.bubble_dark_top);
        } else {
            holder.binding.bubble.setBackgroundResource(R.drawable.bubble_dark_bottom);
        }

        // Setting the listener on the image too means a long press on the clickable image also
        // opens the menu.
        binding.image.setOnLongClickListener(longClickListener);
        holder.itemView.setOnLongClickListener(longClickListener);
        // Pushes the setMessage binding into the views now instead of waiting for the next frame.
        binding.executePendingBindings();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder, int position) { }

    @Override
    public boolean isForViewType(Message item) {
        // The sender id must be non-null, since equals is called on it.
        return item instanceof LocationMessage && item.getSenderId().equals(MessengerApplication.getInstance().getUserData().getUserId());
    }

}
