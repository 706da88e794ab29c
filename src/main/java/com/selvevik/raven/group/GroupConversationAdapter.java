/*
 * Binds the group conversation list. Each row is inflated from one data-bound layout and filled by
 * position from the fragment's data source. Click behavior depends on the fragment's
 * forwardingMessage. When it is null, rows open the chat or the profile, and a long press offers
 * deletion. When it is set, tapping an eligible group forwards the message there. The branches set
 * or clear listeners explicitly because holders are recycled between rows.
 */
package com.selvevik.raven.group;

import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.selvevik.raven.BindingViewHolder;
import com.selvevik.raven.R;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.contact.ContactUtils;
import com.selvevik.raven.databinding.GroupConversationItemBinding;
import com.selvevik.raven.model.group.GroupChatItem;
import pelmelin.core.ui.view.ViewInflater;
import pelmelin.core.warehouse.Warehouse;
import pelmelin.core.warehouse.WarehouseAdapter;

import java.io.File;

class GroupConversationAdapter extends WarehouseAdapter<GroupChatItem> {

    /**
     * Gives the row listeners access to the host's activity and forwardingMessage.
     */
    final GroupConversationFragment fragment;

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    public GroupConversationAdapter(GroupConversationFragment fragment, Warehouse<GroupChatItem> warehouse) {
        super(warehouse);
        this.fragment = fragment;
    }

    @Override
    public int getInnerItemViewType(int position) {
        // All rows share one view type, so createItemViewHolder always builds the same kind of
        // holder.
        return 0;
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because createItemViewHolder always returns a BindingViewHolder of this
        // binding type.
        BindingViewHolder<GroupConversationItemBinding> holder = (BindingViewHolder<GroupConversationItemBinding>) viewHolder;
        GroupConversationItemBinding binding = holder.getBinding();
        // getDataSource is the same object passed in as the warehouse, so under a search the
        // position indexes the filtered list.
        GroupChatItem group = fragment.getDataSource().getGroup(position);
        if(fragment.forwardingMessage == null) {
            // Rows whose join status is -1 get no open listeners. Listeners are cleared explicitly
            // because recycled holders would keep another row's listener.
            if(group.joinStatus != -1) {
                holder.itemView.setOnClickListener(new OpenGroupChatListener(this, group));
                binding.userPhoto.setOnClickListener(new OpenGroupProfileListener(this, group));
            } else {
                holder.itemView.setOnClickListener(null);
                binding.userPhoto.setOnClickListener(null);
            }

            holder.itemView.setOnLongClickListener(new DeleteConversationListener(this, group));
        } else {
            // While forwarding, only groups with a status of 0 can be picked
            if(group.joinStatus == 0)
                holder.itemView.setOnClickListener(new OpenChatAfterFinishListener(this, group));
            else
                holder.itemView.setOnClickListener(null);
        }

        // The generated avatar shows while a photo loads or when there is none. The empty URI in
        // the else branch leaves that placeholder rather than a photo from a recycled row.
        binding.userPhoto.getHierarchy().setPlaceholderImage(ContactUtils.createConversationAvatar(group));
        if (group.photo != null)
            binding.userPhoto.setImageURI(Uri.fromFile(new File(group.photo)));
        else
            binding.userPhoto.setImageURI("");

        binding.setGroup(group);
    }

    /**
     * viewType goes unused because there is one layout.
     */
    protected BindingViewHolder<GroupConversationItemBinding> createGroupViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated unattached (false) because the RecyclerView attaches it itself.
        GroupConversationItemBinding binding = DataBindingUtil.inflate(ViewInflater.getInflater(fragment, MessengerApplication.getInstance()), R.layout.item_group_conversation, parent, false);
        return new BindingViewHolder<GroupConversationItemBinding>(binding);
    }
}
