/*
 * Removes a chosen invitee when its cancel control is tapped and returns the contact to the
 * searchable suggestions.
 */
package com.selvevik.raven.group;

import android.view.View;

import com.selvevik.raven.BindingViewHolder;

class InvitedContactRemoveListener implements View.OnClickListener {

    final InvitedContactsAdapter adapter;
    final BindingViewHolder holder;

    InvitedContactRemoveListener(InvitedContactsAdapter adapter, BindingViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition is read at click time, so it gives the row's current index even if
        // items shifted after binding. The removed contact is handed straight to the suggestion
        // adapter.
        adapter.activity.contactAdapter.add(adapter.activity.invitedContacts.remove(holder.getAdapterPosition()));
        adapter.activity.invitedAdapter.notifyDataSetChanged();
        adapter.activity.onInvitedContactsChanged();
    }
}
