/*
 * Binds conversation rows into data-bound item views for the fragment's list. Each row reads its
 * conversation by position from the fragment's conversation list, so the filter in force decides
 * which conversation a row shows. The fragment's forwarding message decides which click listeners
 * a row gets.
 */
package com.selvevik.raven.util;

import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.selvevik.raven.BindingViewHolder;
import com.selvevik.raven.R;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.contact.ContactUtils;
import com.selvevik.raven.databinding.ChatListBasicUnreadBinding;
import com.selvevik.raven.model.ContactConversationListItem;

import java.io.File;

import pelmelin.core.ui.view.ViewInflater;
import pelmelin.core.warehouse.Warehouse;
import pelmelin.core.warehouse.WarehouseAdapter;

class ConversationAdapter
        extends WarehouseAdapter<ContactConversationListItem> {
    final ConversationListFragment fragment;

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public ConversationAdapter(ConversationListFragment fragment, Warehouse<ContactConversationListItem> presenter) {
        super(presenter);
        this.fragment = fragment;
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder builds every holder through newViewHolder.
        BindingViewHolder<ChatListBasicUnreadBinding> simpleHolder = (BindingViewHolder<ChatListBasicUnreadBinding>) holder;
        ChatListBasicUnreadBinding binding = simpleHolder.getBinding();

        final ContactConversationListItem conversation = fragment.getConversationList().getConversation(position);

        //To open normally
        if (fragment.forwardingMessage == null) {
            holder.itemView.setOnClickListener(new ChatClickListener(this, conversation));
            binding.userPhoto.setOnClickListener(new ProfileClickListener(this, conversation));
            holder.itemView.setOnLongClickListener(new DeleteLongClickListener(this, conversation));
        } else {
            // In forwarding mode a tap forwards the message to this conversation; no profile or
            // delete listener is set on the row.
            holder.itemView.setOnClickListener(new OpenChatClickListener(this, conversation));
        }

        //Set avatarDrawable
        binding.userPhoto.getHierarchy().setPlaceholderImage(ContactUtils.createContactConversationAvatar(conversation));

        // The placeholder avatar is set first, so it shows when there is no photo and while the
        // file loads.
        if (conversation.photo != null) {
            binding.userPhoto.setImageURI(Uri.fromFile(new File(conversation.photo)));
        } else {
            // Setting an image in both branches keeps a recycled row from showing the previous
            // conversation's photo.
            binding.userPhoto.setImageURI("");
        }

        binding.setMessage(conversation);

        // Applies the binding now rather than on the next frame, so the row has its content before
        // RecyclerView lays it out.
        binding.executePendingBindings();
    }

    protected BindingViewHolder<ChatListBasicUnreadBinding> newViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView adds the item view to the parent itself.
        ChatListBasicUnreadBinding binding = DataBindingUtil.inflate(ViewInflater.getInflater(fragment, MessengerApplication.getInstance()), R.layout.item_chat_list_basic_unread, parent, false);

        return new BindingViewHolder<>(binding);
    }
}
