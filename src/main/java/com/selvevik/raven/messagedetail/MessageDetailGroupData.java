/*
 * Holds a group message and one ProfileRecord per participant status for the group detail screen.
 * setLoading reads both from the database synchronously, then notifies completion and a reset;
 * fetchPage and cancelLoading do nothing. The GroupStatusReceiver created in the constructor edits
 * the records and the message status in place and is unregistered in destroy.
 */
package com.selvevik.raven.messagedetail;

import android.content.BroadcastReceiver;
import android.support.v4.content.LocalBroadcastManager;

import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.database.DatabaseHelper;
import com.selvevik.raven.model.chat.Message;
import com.selvevik.raven.model.modelprofile.ProfileRecord;

import java.util.ArrayList;
import java.util.List;

import pelmelin.core.warehouse.BaseWarehouse;

public class MessageDetailGroupData extends BaseWarehouse {
    private BroadcastReceiver receiver;

    private String loungeId;
    String messageId;
    Message message;
    List<ProfileRecord> details;

    @Override
    public Object getItem(int position) {
        return getDetail(position);
    }

    public MessageDetailGroupData(String loungeId, String messageId) {
        super();
        this.loungeId = loungeId;
        this.messageId = messageId;
        // details must exist before the receiver is registered on the next line; a broadcast
        // arriving before the first load iterates the empty list, matches no record and leaves
        // message untouched.
        details = new ArrayList<>();

        receiver = new GroupStatusReceiver(this);
    }

    @Override
    protected void fetchPage() { }

    @Override
    protected void setLoading(boolean force) {
        DatabaseHelper dataManager = MessengerApplication.getInstance().getDataManager();
        message = dataManager.getMessageTable().getMessage(loungeId, messageId);
        // The list is cleared and refilled rather than replaced, so the instance getDetails
        // returned stays current.
        details.clear();
        details.addAll(dataManager.getMessageStatusTable().getContactStatuses(messageId, loungeId));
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
        return !details.isEmpty();
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    public ProfileRecord getDetail(int position) {
        return details.get(position);
    }

    public List<ProfileRecord> getDetails() {
        return details;
    }

    public Message getMessage() {
        return message;
    }
}
