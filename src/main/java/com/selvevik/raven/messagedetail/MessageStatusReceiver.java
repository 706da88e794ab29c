/*
 * Applies local status broadcasts to a single-recipient MessageDetailData. It registers with
 * LocalBroadcastManager when built, and its data object unregisters it in destroy. For a broadcast
 * about its message, it updates the status, stores the timestamp as the delivered or read time,
 * and calls notifyReset.
 */
package com.selvevik.raven.messagedetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.model.chat.Message;

class MessageStatusReceiver extends BroadcastReceiver {
    final MessageDetailData data;

    public MessageStatusReceiver(MessageDetailData data) {
        super();
        this.data = data;
        LocalBroadcastManager.getInstance(MessengerApplication.getInstance())
                .registerReceiver(this, new IntentFilter("com.selvevik.raven.LOUNGE_MESSAGE_STATUS"));
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "com.selvevik.raven.LOUNGE_MESSAGE_STATUS":
                String id = intent.getStringExtra("loungeMessageId");
                if (data.messageId.equals(id)) {
                    // The status is set before the branch below, so the timestamp goes to the
                    // field the new status selects; with no status extra the old status decides,
                    // so a broadcast carrying only a timestamp for an already seen message
                    // overwrites readTime.
                    data.message.status = intent.getIntExtra("loungeMessageStatus",
                            data.message.status);

                    if (data.message.status == Message.STATUS_DELIVERED) {
                        data.deliveredTime = intent.getLongExtra("loungeMessageStatusTimeStamp",
                                data.deliveredTime);
                    } else if (data.message.status == Message.STATUS_SEEN) {
                        data.readTime = intent.getLongExtra("loungeMessageStatusTimeStamp",
                                data.readTime);
                    }
                    data.notifyReset();
                }
                break;
            default:
        }
    }
}
