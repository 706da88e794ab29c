/*
 * Posted as a Runnable by ContactSyncTask when it skips a sync; running it reports success to the
 * task.
 */
package com.selvevik.raven.contact;

import java.util.TimerTask;

class ContactSyncTimerTask extends TimerTask {
    final ContactSyncTask syncTask;

    ContactSyncTimerTask(ContactSyncTask syncTask){

        this.syncTask = syncTask;
    }

    @Override
    public void run() {
        syncTask.onContactsSynced();
    }
}
