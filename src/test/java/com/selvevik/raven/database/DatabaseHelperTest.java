package com.selvevik.raven.database;

import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.model.Contact;
import com.selvevik.raven.model.LoungeRecord;
import com.selvevik.raven.model.chat.Message;
import com.selvevik.raven.model.chat.TextMessage;
import com.selvevik.raven.model.group.GroupMemberInfo;
import com.selvevik.raven.model.group.GroupRecord;
import com.selvevik.raven.model.group.GroupSummary;
import com.selvevik.raven.model.modelprofile.ProfileRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The app's own DatabaseHelper: all six tables are created, and each getter hands out the table
 * its callers use.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void storesContactsGroupsMessagesStatusesAndPhoneMappings() {
        DatabaseHelper db = MessengerApplication.getInstance().getDataManager();

        // contact (sign-in and contact sync)
        db.getContactsDao().insertOrReplace("u2", "p-u2", "+4790000002", "Bob", "Bobby", "hi", 5L, true, true);
        db.getContactsDao().insertOrReplace("u3", null, "+4790000003", "Eve", "Eve", "", 0L, true, true);
        Contact bob = db.getContactsDao().getContact("u2");
        assertEquals("Bobby", bob.alias);
        assertEquals("p-u2", db.getContactsDao().getLoungeIdByContact("u2"));

        // group with members (GroupHelper.syncGroup)
        db.getMessageDao().insertGroup("g1", "Hikers", null, "u2", "u2", 7L, 0);
        db.getLoungeDao().insertParticipant(member("g1", "u1", 1));
        db.getLoungeDao().insertParticipant(member("g1", "u2", 0));
        db.getLoungeDao().insertParticipant(member("g1", "u3", 0));
        GroupSummary group = db.getMessageDao().getGroup("g1");
        assertEquals("Hikers", group.groupName);
        assertEquals("u2", group.inviterId);
        List<GroupMemberInfo> members = db.getLoungeDao().getParticipantContacts("g1");
        assertEquals(2, members.size());
        assertEquals("u2", members.get(0).memberName);
        assertEquals(3, db.getLoungeDao().getParticipants("g1").size());

        // a group message from u2 with a status row per receiver (MessageSender, MessengerBMSService)
        TextMessage message = new TextMessage();
        message.setText("hello");
        message.setMessageId("g-m1");
        message.setLoungeId("g1");
        message.setSenderId("u2");
        message.setTime(100L);
        message.setStatus(Message.STATUS_SENT);
        assertTrue(db.getParticipantDao().insertMessage(message));
        db.getProfileDao().insertMissingStatuses("g1", "g-m1", "u2");
        db.getProfileDao().updateReceivedTime("g-m1", "g1", "u3", 200L);
        db.getProfileDao().updateSeenTime("g-m1", "g1", "u3", 300L);
        assertEquals("hello", ((TextMessage) db.getParticipantDao().getMessage("g1", "g-m1")).getText());
        List<LoungeRecord> statuses = db.getProfileDao().getMessageStatuses("g-m1", "g1");
        assertEquals(2, statuses.size());
        List<ProfileRecord> details = db.getProfileDao().getContactStatuses("g-m1", "g1");
        ProfileRecord eve = details.get(details.size() - 1);
        assertEquals("u3", eve.owner.contactId);
        assertEquals(200L, eve.createdAt);
        assertEquals(300L, eve.updatedAt);

        // last message shown in the group list
        db.getMessageDao().updateLastMessage("g1", "Bob: hello", 100L, 0, 1, "g-m1", "u2", "Bob");
        assertEquals(1, db.getMessageDao().getUnreadCount("g1"));
        assertEquals("Hikers", db.getMessageDao().getGroupSummaries().get(0).groupName);

        // phone mapping (contact sync)
        db.getReadReceiptDao().insertNormalization("90000002", "+4790000002");
        assertEquals("+4790000002", db.getReadReceiptDao().getAllNormalizations().get("90000002"));

        db.clearAllTables();
        assertTrue(db.getContactsDao().getContactsExcept("", false).isEmpty());
        assertTrue(db.getLoungeDao().getParticipants("g1").isEmpty());
        assertTrue(db.getMessageDao().getGroupSummaries().isEmpty());
        assertTrue(db.getProfileDao().getMessageStatuses("g-m1", "g1").isEmpty());
        assertTrue(db.getReadReceiptDao().getAllNormalizations().isEmpty());
    }

    private static GroupRecord member(String loungeId, String contactId, int role) {
        GroupRecord record = new GroupRecord();
        record.photoUrl = loungeId;
        record.name = contactId;
        record.count = role;
        record.createdAt = 1L;
        return record;
    }
}
