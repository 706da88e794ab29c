package com.selvevik.raven.contact;

/**
 * Reloads the data source from the database whether the sync succeeds or fails.
 */
class ContactLoadTask extends ContactSyncTask {

    final ContactListDataSource dataSource;

    ContactLoadTask(ContactListDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    protected void onContactsSynced() {
        dataSource.reloadContacts();
    }

    @Override
    protected void onSyncError(String error) {
        dataSource.reloadContacts();
    }
}
