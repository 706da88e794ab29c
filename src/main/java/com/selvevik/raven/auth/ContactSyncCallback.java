package com.selvevik.raven.auth;

import com.selvevik.raven.contact.ContactSyncTask;

/**
 * Turns the sync outcome into the final login result. The sync error message is dropped.
 */
class ContactSyncCallback extends ContactSyncTask {
    final DigitsResponseListener parent;

    ContactSyncCallback(DigitsResponseListener parent) {
        this.parent = parent;
    }

    @Override
    protected void onContactsSynced() {
        parent.listener.onSuccess();
    }

    @Override
    protected void onSyncError(String message) {
        parent.listener.onFailure();
    }
}
