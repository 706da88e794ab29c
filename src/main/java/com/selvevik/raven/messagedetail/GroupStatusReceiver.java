/*
 * Keeps the per-participant delivery and read times of a group message in step with local status
 * broadcasts. The receiver registers itself with the app-wide LocalBroadcastManager as soon as it
 * is built, and the MessageDetailGroupData that builds it unregisters it in destroy. When a
 * broadcast for its message names a listed participant, it writes that participant's timestamp and
 * the message's overall status into the shared data object. It then calls notifyReset so the group
 * screen redraws.
 */
package com.selvevik.raven.messagedetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.model.chat.Message;
import com.selvevik.raven.model.modelprofile.ProfileRecord;

class GroupStatusReceiver extends BroadcastReceiver {
    final MessageDetailGroupData data;

    public GroupStatusReceiver(MessageDetailGroupData data) {
        super();
        this.data = data;
        // Registering here ties the receiver's lifetime to its data object, which must unregister
        // it; only this one action is listened for.
        LocalBroadcastManager.getInstance(MessengerApplication.getInstance())
                .registerReceiver(this, new IntentFilter("com.selvevik.raven.LOUNGE_MESSAGE_STATUS"));
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "com.selvevik.raven.LOUNGE_MESSAGE_STATUS":
                String id = intent.getStringExtra("loungeMessageId");
                if (data.messageId.equals(id)) {
                    String contactId = intent.getStringExtra("contactId");
                    // Only a status for a known participant updates the message
                    for (ProfileRecord profile : data.details) {
                        // Every record's receiverId must be non-null, or this comparison throws.
                        if (profile.receiverId.equals(contactId)) {
                            // Without an individual status extra, the message's current overall
                            // status is used, so the timestamp lands in the field that status
                            // selects.
                            int status = intent.getIntExtra("loungeMessageStatusIndividual",
                                    data.message.status);
                            if (status == Message.STATUS_DELIVERED) {
                                profile.receivedTime = intent.getLongExtra("loungeMessageStatusTimeStamp",
                                        profile.receivedTime);
                            } else if (status == Message.STATUS_SEEN) {
                                profile.seenTime = intent.getLongExtra("loungeMessageStatusTimeStamp",
                                        profile.seenTime);
                            }
                            // The overall status is written only after the per-participant time,
                            // so the fallback above saw the previous overall status.
                            data.message.status = intent.getIntExtra("loungeMessageStatus",
                                    data.message.status);
                            data.notifyReset();
                            // Only the first record with a matching receiverId is updated.
                            break;
                        }
                    }
                }
                break;
            default:
        }
    }
}
