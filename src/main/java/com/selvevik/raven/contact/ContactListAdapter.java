/*
 * Supplies the contact list's RecyclerView rows from ContactListDataSource. The base adapter first
 * asks for a holder wrapping an item_contacts binding, then binds each position by reading that
 * contact from the store.
 */
package com.selvevik.raven.contact;

import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.selvevik.raven.BindingViewHolder;
import com.selvevik.raven.R;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.databinding.ContactsItemBinding;
import com.selvevik.raven.model.Contact;

import java.io.File;

import pelmelin.core.ui.view.ViewInflater;
import pelmelin.core.warehouse.WarehouseAdapter;

/**
 * Binds contact rows (item_contacts). Positions follow the store's active filter.
 */
class ContactListAdapter extends WarehouseAdapter<Contact> {

    final ContactListFragment fragment;
    final ContactListDataSource contacts;

    ContactListAdapter(ContactListFragment fragment, ContactListDataSource contacts) {
        super(contacts);
        this.fragment = fragment;
        this.contacts = contacts;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        ContactsItemBinding binding = DataBindingUtil.inflate(ViewInflater.getInflater(fragment, MessengerApplication.getInstance()), R.layout.item_contacts, parent, false);
        return new BindingViewHolder<>(binding);
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        // The unchecked cast holds because createItemViewHolder only ever makes BindingViewHolder
        // of ContactsItemBinding.
        ContactsItemBinding binding = ((BindingViewHolder<ContactsItemBinding>) holder).getBinding();
        Contact contact = contacts.getContact(position);

        // Rebound on every bind, so a recycled row opens its own contact's chat.
        holder.itemView.setOnClickListener(new StartChatClickListener(fragment, contact));

        // The generated avatar is set as the placeholder before the URI, so it shows while the
        // photo loads and when there is no photo.
        binding.userPhoto.getHierarchy().setPlaceholderImage(ContactUtils.createContactAvatar(contact));
        if (contact.profilePhoto != null) {
            binding.userPhoto.setImageURI(Uri.fromFile(new File(contact.profilePhoto)));
        } else {
            // A null URI clears a recycled row's previous photo, leaving the placeholder in view.
            binding.userPhoto.setImageURI((Uri) null);
        }

        binding.setContact(contact);
        // The binding is applied now rather than on the next frame, so a recycled row never
        // briefly shows the previous contact.
        binding.executePendingBindings();
    }
}
