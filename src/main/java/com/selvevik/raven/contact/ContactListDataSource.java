/*
 * Lists the contacts other than the signed-in user, read from the contacts DAO, with a
 * case-insensitive filter on alias. A load either reads the database directly or, when the list is
 * not local-only and the contacts permission is granted, runs a ContactLoadTask that syncs the
 * phone book with the server before reloading from the database. All reads go through getItemCount
 * and getContact, which use the filtered list only while filterText is non-empty. A
 * ContactUpdateReceiver created in the constructor patches single rows in place.
 */
package com.selvevik.raven.contact;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.model.Contact;

import java.util.ArrayList;
import java.util.List;

import pelmelin.core.warehouse.BaseWarehouse;
import pelmelin.core.warehouse.WarehouseObserver;

public class ContactListDataSource extends BaseWarehouse<Contact> {
    @Override
    public Contact getItem(int position) {
        return getContact(position);
    }

    /**
     * Result of the last reload, in DAO order; this is the list shown while filterText is empty.
     */
    public final List<Contact> contacts = new ArrayList<>();
    /**
     * Contacts whose alias contains filterText; read only while filterText is non-empty, so with
     * an empty filter it can hold rows from an earlier reload.
     */
    public List<Contact> filteredContacts = new ArrayList<>();

    public String filterText = "";
    /**
     * Passed to the DAO query, and decides in setLoading whether a server sync is attempted at
     * all.
     */
    public boolean localOnly;

    /**
     * Built in the constructor, which registers it for contact update broadcasts at once.
     */
    private final ContactUpdateReceiver updateReceiver;

    public ContactListDataSource(boolean localOnly) {
        this.localOnly = localOnly;
        updateReceiver = new ContactUpdateReceiver(this);
    }

    @Override
    protected void fetchPage() {

    }

    /**
     * Without the permission the list is still filled from the database, and observers that
     * implement ContactRefreshable are then told to refresh.
     */
    @Override
    protected void setLoading(boolean loading) {
        if (localOnly) {
            reloadContacts();
        } else {
            int permissionCheck = ContextCompat.checkSelfPermission(MessengerApplication.getInstance(),
                    Manifest.permission.READ_CONTACTS);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                reloadContacts();
                refreshPermissionItems();
            } else {
                new ContactLoadTask(this).execute();
            }
        }
    }

    private void refreshPermissionItems() {
        for (WarehouseObserver observer : observers) {
            if (observer instanceof ContactRefreshable) {
                ((ContactRefreshable) observer).refreshContacts();
            }
        }
    }

    /**
     * oldCount must be read before clear(), since getItemCount looks at the lists being replaced;
     * the count change goes to updateItemCount before notifyReset.
     */
    final void reloadContacts() {
        int oldCount = getItemCount();
        contacts.clear();
        contacts.addAll(MessengerApplication.getInstance().getDataManager().getContactsDao().getContactsExcept(MessengerApplication.getInstance().getUserData().getUserId(), localOnly));
        // Under a filter the filtered list is rebuilt from the reloaded contacts.
        if (!filterText.equals("")) {
            filteredContacts.clear();
            for (Contact contact : contacts)
                if (contact.alias.toLowerCase().contains(filterText.toLowerCase())) filteredContacts.add(contact);
        }
        updateItemCount(oldCount, getItemCount());
        notifyReset();
    }

    @Override
    protected void cancelLoading() {

    }

    @Override
    protected void destroy() {
        if (localOnly)
            LocalBroadcastManager.getInstance(MessengerApplication.getInstance()).unregisterReceiver(updateReceiver);
    }

    @Override
    public boolean isBusy() {
        return !contacts.isEmpty();
    }

    /**
     * Example: filterText "an", contacts [Anna, Bo] and filteredContacts [Anna] give 1.
     */
    @Override
    public int getItemCount() {
        return filterText.equals("") ? contacts.size() : filteredContacts.size();
    }

    public Contact getContact(int position) {
        return filterText.equals("") ? contacts.get(position) : filteredContacts.get(position);
    }

    /**
     * Does nothing when the text is unchanged. Both sides are lowercased, so "AN" matches the
     * alias "Joanna". An empty text rebuilds filteredContacts with every contact, although reads
     * then go to contacts.
     */
    public void filterContacts(String filterText) {
        if (!filterText.equals(this.filterText)) {
            this.filterText = filterText;
            filteredContacts.clear();
            for (int i = 0; i < contacts.size(); i++) {
                if (contacts.get(i).alias.toLowerCase().contains(filterText.toLowerCase())) filteredContacts.add(contacts.get(i));
            }
            notifyCompleted();
        }
    }

}
