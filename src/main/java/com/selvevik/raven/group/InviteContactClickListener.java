/*
 * Moves a contact picked from the search suggestions into the invited list on
 * GroupUserInviteActivity.
 */
package com.selvevik.raven.group;

import android.view.View;
import android.widget.AdapterView;

import com.selvevik.raven.model.Contact;

class InviteContactClickListener implements AdapterView.OnItemClickListener {

    final GroupUserInviteActivity activity;

    InviteContactClickListener(GroupUserInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The contact is read from the adapter before removal, so the same object is added to the
        // invited list and then removed from the suggestions.
        Contact contact = (Contact) activity.contactAdapter.getItem(position);
        activity.invitedContacts.add(contact);
        activity.invitedAdapter.notifyDataSetChanged();
        // Clearing the search box and removing the contact leave the suggestions without the
        // contact just chosen.
        activity.searchInput.setText("");
        activity.contactAdapter.remove(contact);
        activity.onInvitedContactsChanged();
    }
}
