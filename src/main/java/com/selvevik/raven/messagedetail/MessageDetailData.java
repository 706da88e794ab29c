/*
 * Holds one message and its delivered and read times for the single-recipient detail screen.
 * setLoading reads both from the app database synchronously and then notifies completion and a
 * reset; fetchPage and cancelLoading do nothing. The MessageStatusReceiver built in the
 * constructor writes status updates that match messageId straight into message, deliveredTime and
 * readTime, and destroy unregisters it.
 */
package com.selvevik.raven.messagedetail;

import android.content.BroadcastReceiver;
import android.support.v4.content.LocalBroadcastManager;

import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.model.LoungeRecord;
import com.selvevik.raven.model.chat.Message;

import java.util.List;

import pelmelin.core.warehouse.BaseWarehouse;

public class MessageDetailData extends BaseWarehouse {
    private BroadcastReceiver receiver;

    private String loungeId;
    String messageId;
    Message message;
    long deliveredTime;
    long readTime;

    @Override
    public Object getItem(int position) {
        return getMessageAt(position);
    }

    public MessageDetailData(String loungeId, String messageId) {
        super();
        this.loungeId = loungeId;
        this.messageId = messageId;

        // The receiver registers itself on creation, so it stays live for as long as this object
        // until destroy.
        receiver = new MessageStatusReceiver(this);
    }

    @Override
    protected void fetchPage() { }

    @Override
    protected void setLoading(boolean force) {
        message = MessengerApplication.getInstance().getDataManager()
                .getMessageTable().getMessage(loungeId, messageId);
        List<LoungeRecord> loungeRecords = MessengerApplication.getInstance().getDataManager()
                .getMessageStatusTable().getMessageStatuses(messageId, loungeId);
        // Only the first status record is used; with none, both times keep their earlier values,
        // which are 0 on the first load.
        if (!loungeRecords.isEmpty()) {
            readTime = loungeRecords.get(0).seenTime;
            deliveredTime = loungeRecords.get(0).receivedTime;
        }
        notifyCompleted();
        notifyReset();
    }

    @Override
    protected void cancelLoading() {

    }

    @Override
    protected void destroy() {
        LocalBroadcastManager.getInstance(MessengerApplication.getInstance()).unregisterReceiver(receiver);
    }

    @Override
    public boolean isBusy() {
        return message != null;
    }

    @Override
    public int getItemCount() {
        // Reports no list items; getItem and getMessageAt ignore the position and return the
        // single message.
        return 0;
    }

    public Message getMessageAt(int position) {
        return message;
    }

    public Message getMessage() {
        return message;
    }

    public long getDeliveredTime() {
        return deliveredTime;
    }

    public long getReadTime() {
        return readTime;
    }
}
