/*
 * RecyclerView adapter that shows the contacts chosen for invitation on GroupUserInviteActivity.
 * It reads activity.invitedContacts directly, so every change to that list must be followed by a
 * notify call on this adapter. Each row binds a Contact with a generated avatar placeholder, its
 * local photo when present, and a cancel control that removes it.
 */
package com.selvevik.raven.group;

import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.selvevik.raven.BindingViewHolder;
import com.selvevik.raven.R;
import com.selvevik.raven.contact.ContactUtils;
import com.selvevik.raven.databinding.ItemGroupInvitedContactBinding;
import com.selvevik.raven.model.Contact;

import java.io.File;

class InvitedContactsAdapter extends RecyclerView.Adapter {

    final GroupUserInviteActivity activity;

    InvitedContactsAdapter(GroupUserInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //noinspection unchecked
        bindHolder((BindingViewHolder<ItemGroupInvitedContactBinding>) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the activity's list, with no copy kept by the adapter.
        return activity.invitedContacts.size();
    }

    /**
     * Wraps the inflated data-binding layout in a BindingViewHolder so bindHolder can reach its
     * views through the binding.
     */
    public BindingViewHolder<ItemGroupInvitedContactBinding> createHolder(ViewGroup parent, int viewType) {
        ItemGroupInvitedContactBinding binding = (ItemGroupInvitedContactBinding) DataBindingUtil.inflate(
                activity.getLayoutInflater(), R.layout.item_group_invited_contact, parent, false);
        return new BindingViewHolder<>(binding);
    }

    public void bindHolder(BindingViewHolder<ItemGroupInvitedContactBinding> holder, int position) {
        Contact contact = activity.invitedContacts.get(position);
        ItemGroupInvitedContactBinding binding = holder.getBinding();

        binding.setContact(contact);
        // Placeholder and image are both set on every bind because holders are reused for other
        // contacts.
        binding.userPhoto.getHierarchy().setPlaceholderImage(ContactUtils.createContactAvatar(contact));

        if (contact.profilePhoto != null) {
            binding.userPhoto.setImageURI(Uri.fromFile(new File(contact.profilePhoto)));
        } else {
            // Clearing the image for contacts without a photo keeps a reused holder from showing
            // the previous contact's picture.
            binding.userPhoto.setImageURI((Uri) null);
        }

        // A new listener is attached on each bind, holding the holder rather than a fixed
        // position, so the click removes whatever row the holder shows at that time.
        binding.ivCancel.setOnClickListener(new InvitedContactRemoveListener(this, holder));
    }
}
