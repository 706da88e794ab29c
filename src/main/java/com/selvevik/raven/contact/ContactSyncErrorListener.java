/*
 * Turns a failed request into the sync task's error hook with a null message; the throwable is
 * dropped.
 */
package com.selvevik.raven.contact;

import pelmelin.core.queue.ErrorListener;

class ContactSyncErrorListener implements ErrorListener {
    final ContactSyncTask syncTask;

    ContactSyncErrorListener(ContactSyncTask syncTask){
        this.syncTask = syncTask;
    }

    @Override
    public void onError(Throwable throwable) {
        syncTask.onSyncError(null);
    }
}
