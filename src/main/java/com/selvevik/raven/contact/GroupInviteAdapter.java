package com.selvevik.raven.contact;

import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.selvevik.raven.BindingViewHolder;
import com.selvevik.raven.R;
import com.selvevik.raven.databinding.GroupInviteItemBinding;
import com.selvevik.raven.model.GroupInfo;

import java.io.File;

/**
 * Rows of ContactGroupInviteActivity (item_group_invite).
 */
class GroupInviteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    final ContactGroupInviteActivity activity;

    GroupInviteAdapter(ContactGroupInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GroupInviteItemBinding binding = DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.item_group_invite, parent, false);
        return new BindingViewHolder<>(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupInviteItemBinding binding = ((BindingViewHolder<GroupInviteItemBinding>) holder).getBinding();
        GroupInfo candidate = activity.candidates.get(position);

        holder.itemView.setOnClickListener(new GroupInviteClickListener(activity, candidate));
        binding.userPhoto.getHierarchy().setPlaceholderImage(ContactUtils.createGroupInfoAvatar(candidate));
        binding.userPhoto.setImageURI(candidate.profilePhoto != null ? Uri.fromFile(new File(candidate.profilePhoto)) : null);
        binding.setInvite(candidate);
        binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return activity.candidates.size();
    }
}
