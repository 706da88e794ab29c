/*
 * Keeps one row per receiver of a message in MessageStatuses, keyed by message, lounge and
 * receiver, holding when that receiver got the message and when they saw it. insertMissingStatuses
 * creates the rows from Participants and Contacts, and updateReceivedTime and updateSeenTime fill
 * in the two times later. The readers return the rows either plain as LoungeRecord or joined with
 * Contacts as ProfileRecord. Write statements are compiled once against the helper's writable
 * database and kept in static fields, so all instances share them, and each call rebinds every
 * parameter before it executes.
 */
package com.selvevik.raven.database2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.selvevik.raven.model.Contact;
import com.selvevik.raven.model.LoungeRecord;
import com.selvevik.raven.model.modelprofile.ProfileRecord;

import java.util.ArrayList;
import java.util.List;

public class MessageStatusTable extends DatabaseTable {
    /**
     * Each statement field starts as null and is compiled on the first call of its method. After
     * that it is reused by every instance, and the method replaces its bindings on each call.
     */
    private static SQLiteStatement updateReceivedTimeStatement;
    private static SQLiteStatement updateSeenTimeStatement;
    private static SQLiteStatement insertParticipantStatusesStatement;
    private static SQLiteStatement insertContactStatusesStatement;
    private static SQLiteStatement deleteByLoungeStatement;
    private static SQLiteStatement deleteByMessageAndLoungeStatement;

    public MessageStatusTable(SQLiteOpenHelper helper) {
        super(helper);
    }

    @Override
    public void deleteAll() {
        // A null where clause removes every row of MessageStatuses and touches no other table.
        helper.getWritableDatabase().delete("MessageStatuses", null, null);
    }

    public static void createTable(SQLiteDatabase db){
        // The composite key allows one row per receiver of a given message in a given lounge,
        // which is what lets insertMissingStatuses skip receivers that already have a row.
        // received_time and seen_time have no default, so a newly created row holds NULL in both
        // until they are updated.
        db.execSQL("CREATE TABLE " + " MessageStatuses(" +
                "message_id text," +
                "lounge_id text," +
                "receiver_id text," +
                "received_time integer," +
                "seen_time integer," +
                "PRIMARY KEY(message_id, lounge_id, receiver_id))");
    }

    /**
     * Sets received_time on the row that matches all three key parts and leaves seen_time as it
     * is. The result only shows that the statement ran: an update that matches no row yields 0,
     * not -1, so it still returns true, and no row is created for a receiver that has none.
     */
    public boolean updateReceivedTime(String messageId, String loungeId, String receiverId, long receivedTime) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if(updateReceivedTimeStatement == null)
            updateReceivedTimeStatement = db.compileStatement("UPDATE MessageStatuses SET received_time = ? " +
                    "WHERE message_id = ? AND lounge_id = ? AND receiver_id = ?");

        updateReceivedTimeStatement.bindLong(1, receivedTime);
        updateReceivedTimeStatement.bindString(2, messageId);
        updateReceivedTimeStatement.bindString(3, loungeId);
        updateReceivedTimeStatement.bindString(4, receiverId);

        int result = updateReceivedTimeStatement.executeUpdateDelete();
        return result != -1;
    }

    /**
     * Works like updateReceivedTime but for seen_time; the two times are stored independently, so
     * neither call reads or sets the other.
     */
    public boolean updateSeenTime(String messageId, String loungeId, String receiverId, long seenTime) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if(updateSeenTimeStatement == null)
            updateSeenTimeStatement = db.compileStatement("UPDATE MessageStatuses SET seen_time = ? " +
                    "WHERE message_id = ? AND lounge_id = ? AND receiver_id = ?");

        updateSeenTimeStatement.bindLong(1, seenTime);
        updateSeenTimeStatement.bindString(2, messageId);
        updateSeenTimeStatement.bindString(3, loungeId);
        updateSeenTimeStatement.bindString(4, receiverId);

        int result = updateSeenTimeStatement.executeUpdateDelete();
        return result != -1;
    }

    /**
     * Removes the status rows of every message in the lounge; the number of removed rows is not
     * reported, only whether it differs from -1.
     */
    public boolean deleteByLounge(String loungeId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if(deleteByLoungeStatement == null)
            deleteByLoungeStatement = db.compileStatement("DELETE FROM MessageStatuses WHERE lounge_id = ?");

        deleteByLoungeStatement.bindString(1, loungeId);

        int result = deleteByLoungeStatement.executeUpdateDelete();
        return result != -1;
    }

    /**
     * Removes the rows of every receiver of one message and leaves the lounge's other messages in
     * place.
     */
    public boolean deleteByMessageAndLounge(String messageId, String loungeId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if(deleteByMessageAndLoungeStatement == null)
            deleteByMessageAndLoungeStatement = db.compileStatement("DELETE FROM MessageStatuses WHERE message_id = ? AND lounge_id = ?");

        deleteByMessageAndLoungeStatement.bindString(1, messageId);
        deleteByMessageAndLoungeStatement.bindString(2, loungeId);

        int result = deleteByMessageAndLoungeStatement.executeUpdateDelete();
        return result != -1;
    }

    /**
     * Reads each status row of one message without joining Contacts, so receivers with no contact
     * row are included. An empty result gives an empty list: moveToFirst fails when there are no
     * rows, isAfterLast is then true, and the loop body never runs.
     */
    public List<LoungeRecord> getMessageStatuses(String messageId, String loungeId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<LoungeRecord> statuses = new ArrayList<>();
        Cursor cursor = db.query("MessageStatuses", null,
                "message_id = ? AND lounge_id = ?", new String[] { messageId, loungeId },
                null, null, null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {
            LoungeRecord status = readMessageStatus(cursor);
            statuses.add(status);
            cursor.moveToNext();
        }
        cursor.close();
        return statuses;
    }

    public List<ProfileRecord> getContactStatuses(String messageId, String loungeId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<ProfileRecord> statuses = new ArrayList<>();
        // The inner join drops any status whose receiver_id has no Contacts row. SQLite sorts
        // NULLs first in ascending order, so receivers who have not yet seen the message come
        // first, and among rows with equal seen_time, those with no received_time lead.
        String sql = "SELECT Contacts.contact_id, Contacts.alias, Contacts.profile_photo, Contacts.name, Contacts.status, " +
                "MessageStatuses.lounge_id, MessageStatuses.message_id, " +
                "MessageStatuses.receiver_id, MessageStatuses.received_time, MessageStatuses.seen_time " +
                "FROM MessageStatuses JOIN Contacts " +
                "ON Contacts.contact_id = MessageStatuses.receiver_id " +
                "WHERE MessageStatuses.lounge_id = ? AND MessageStatuses.message_id = ? " +
                "ORDER BY MessageStatuses.seen_time, MessageStatuses.received_time";
        // The arguments follow the order of the placeholders in the SQL, lounge first and message
        // second, which is the reverse of this method's parameter order.
        Cursor cursor = db.rawQuery(sql,  new String[] { loungeId, messageId });
        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {
            ProfileRecord status = new ProfileRecord();
            status.contact = new Contact();
            // Each row yields one ProfileRecord, with a new Contact for the Contacts columns and
            // the status columns set on the record itself.
            status.contact.contactId = cursor.getString(cursor.getColumnIndex("contact_id"));
            status.contact.alias = cursor.getString(cursor.getColumnIndex("alias"));
            status.contact.profilePhoto = cursor.getString(cursor.getColumnIndex("profile_photo"));
            status.contact.status = cursor.getString(cursor.getColumnIndex("status"));
            status.contact.name = cursor.getString(cursor.getColumnIndex("name"));
            status.loungeId = cursor.getString(cursor.getColumnIndex("lounge_id"));
            status.messageId = cursor.getString(cursor.getColumnIndex("message_id"));
            status.receiverId = cursor.getString(cursor.getColumnIndex("receiver_id"));
            status.receivedTime = cursor.getLong(cursor.getColumnIndex("received_time"));
            status.seenTime = cursor.getLong(cursor.getColumnIndex("seen_time"));
            statuses.add(status);
            cursor.moveToNext();
        }
        cursor.close();
        return statuses;
    }

    /**
     * Maps only the cursor's current row to a LoungeRecord by column name; the caller positions
     * and advances the cursor.
     */
    private LoungeRecord readMessageStatus(Cursor cursor) {
        LoungeRecord status = new LoungeRecord();
        status.messageId = cursor.getString(cursor.getColumnIndex("message_id"));
        status.loungeId = cursor.getString(cursor.getColumnIndex("lounge_id"));
        status.receiverId = cursor.getString(cursor.getColumnIndex("receiver_id"));
        status.receivedTime = cursor.getLong(cursor.getColumnIndex("received_time"));
        status.seenTime = cursor.getLong(cursor.getColumnIndex("seen_time"));
        return status;
    }

    // Creates a status row for every receiver of the message: participants other than the sender, and lounge contacts
    public boolean insertMissingStatuses(String loungeId, String messageId, String senderId) {
        SQLiteDatabase db = helper.getWritableDatabase();

        // INSERT OR IGNORE on the composite key leaves a receiver that already has a row as it is,
        // with its received_time and seen_time.
        if(insertParticipantStatusesStatement == null) {
            // Only participants whose role is zero or more are included, and the sender is left
            // out by contact_id; the lounge id written comes from the Participants row itself.
            insertParticipantStatusesStatement = db.compileStatement("INSERT OR IGNORE INTO MessageStatuses(" +
                    "message_id, lounge_id, receiver_id) SELECT ?, lounge_id, contact_id FROM Participants " +
                    "WHERE lounge_id=? AND contact_id!=? AND role>=0");
        }
        // Counts only the rows actually inserted, since ignored duplicates add nothing. Example:
        // participants A (the sender), B and C, contacts C and D in the lounge, and no earlier
        // rows: the first insert adds B and C (2), the second adds D and skips C (1), so the total
        // is 3 and the method returns true. A repeat call adds 0 and returns false.
        int affectedRows = 0;
        insertParticipantStatusesStatement.bindString(1, messageId);
        insertParticipantStatusesStatement.bindString(2, loungeId);
        insertParticipantStatusesStatement.bindString(3, senderId);
        affectedRows += insertParticipantStatusesStatement.executeUpdateDelete();

        // A receiver found by both selects ends with a single row, as the second insert skips the
        // key the first one wrote.
        if(insertContactStatusesStatement == null) {
            // This select has no sender or role filter: every contact whose lounge_id matches gets
            // a row.
            insertContactStatusesStatement = db.compileStatement("INSERT OR IGNORE INTO MessageStatuses(" +
                    "message_id, lounge_id, receiver_id) SELECT ?, lounge_id, contact_id FROM Contacts " +
                    "WHERE lounge_id=?");
        }
        insertContactStatusesStatement.bindString(1, messageId);
        insertContactStatusesStatement.bindString(2, loungeId);
        
        affectedRows += insertContactStatusesStatement.executeUpdateDelete();
        // false means that no new row was written, either because no receiver was found or because
        // all of them already had rows; it does not mean that a statement failed.
        return affectedRows != 0;
    }
}
