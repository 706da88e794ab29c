/*
 * Builds a three-member group directly in the local database with u1 as the signed-in user, stores
 * one outgoing text message with its status rows and records a delivery to u2. It then opens the
 * group detail screen from an intent. The read list, the delivered list and the remaining counters
 * are checked once after loading and again after a status broadcast for u2.
 */
package com.selvevik.raven.messagedetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvevik.raven.R;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.bms.MessageFactory;
import com.selvevik.raven.broadcast.MessengerBroadcasts;
import com.selvevik.raven.database.DatabaseHelper;
import com.selvevik.raven.model.chat.Message;
import com.selvevik.raven.model.chat.TextMessage;
import com.selvevik.raven.model.group.GroupRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Message info of a sent group message: who read it, who has it delivered, how many remain,
 * following the receipts as they arrive. (The private one: chat.PrivateChatTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class MessageDetailActivityTest {

    @Test
    public void groupDetailSortsMembersAndFollowsTheirReceipts() {
        MessengerApplication app = MessengerApplication.getInstance();
        // With u1 as the user, only u2 and u3 are counted: two have not read yet, and since u2 has
        // it delivered, one has not had it delivered.
        app.getUserData().setUserId("u1");
        DatabaseHelper db = app.getDataManager();
        for (String member : new String[] {"u1", "u2", "u3"}) {
            GroupRecord record = new GroupRecord();
            record.loungeId = "group-1";
            record.contactId = member;
            db.getParticipantDao().insertParticipant(record);
            db.getContactsDao().insertOrReplace(member, null, "+1" + member, member, member, "", 0, true, true);
        }
        TextMessage message = MessageFactory.createTextMessage("hello all", "group-1");
        // The id is prefixed before the message is stored, so the stored row, the status rows and
        // the intent all use the same prefixed id.
        Message.prefixMessageId(message, true);
        db.getMessageTable().insertMessage(message);
        db.getMessageStatusTable().insertMissingStatuses("group-1", message.getMessageId(), "u1");
        // A received time for u2 only; the later broadcast passes delivered + 1, a larger value
        // for the same member.
        long delivered = 1700000000000L * 1000000L;
        db.getMessageStatusTable().updateReceivedTime(message.getMessageId(), "group-1", "u2", delivered);

        Intent started = new Intent(app, MessageDetailGroupActivity.class)
                .putExtra("loungeId", "group-1").putExtra("messageId", message.getMessageId());
        MessageDetailGroupActivity activity = Robolectric.buildActivity(MessageDetailGroupActivity.class, started).setup().get();
        // Runs the main-looper work queued during setup, so the lists and counters are filled
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup read = activity.findViewById(R.id.ll_group_message_read);
        ViewGroup deliveredTo = activity.findViewById(R.id.ll_group_message_delivered);
        TextView readRemaining = activity.findViewById(R.id.tv_remaining_read_counter);
        TextView deliveredRemaining = activity.findViewById(R.id.tv_remaining_deliver_counter);
        assertEquals(0, read.getChildCount());
        assertEquals(1, deliveredTo.getChildCount());
        assertEquals(app.getString(R.string.remaining, 2), readRemaining.getText().toString());
        assertEquals(app.getString(R.string.remaining, 1), deliveredRemaining.getText().toString());

        // The status broadcast for u2 changes the screen while it stays open; idling again lets
        // the change apply.
        MessengerBroadcasts.sendLoungeMessageStatus(app, "group-1", message.getMessageId(), "u2", delivered + 1, 3, 2);
        shadowOf(Looper.getMainLooper()).idle();
        // u2 leaves the delivered list for the read list, and the read counter drops from 2 to 1.
        assertEquals(1, read.getChildCount());
        assertEquals(0, deliveredTo.getChildCount());
        assertEquals(app.getString(R.string.remaining, 1), readRemaining.getText().toString());
    }
}
