package com.selvevik.raven.contact;

/**
 * Reloads the adapter from the database whether the sync succeeds or fails.
 */
class ContactLoadTask extends ContactSyncTask {

    final ContactListAdapter2 adapter;

    ContactLoadTask(ContactListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    protected void onContactsSynced() {
        adapter.reloadContacts();
    }

    @Override
    protected void onSyncError(String error) {
        adapter.reloadContacts();
    }
}
