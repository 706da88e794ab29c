/*
 * Stores chat messages in the Messages table, one row per message id within a lounge, with the
 * message body kept as JSON text next to its type, sender, time and numeric status. insertMessage
 * writes a row from a Message, and the update methods change status, content or time in place. The
 * query methods rebuild Message objects through readMessage, which lets Message.parseMessage turn
 * the type and JSON back into an object and then copies the key columns onto it. Statements are
 * compiled lazily into static fields that all instances share, and each call rebinds all their
 * parameters.
 */
package com.selvevik.raven.database2;

import android.annotation.TargetApi;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.selvevik.raven.model.chat.Message;

import java.util.ArrayList;
import java.util.List;

@TargetApi(11)
public class MessageTable extends DatabaseTable {
    /**
     * These fields are null until their method first runs. After that the compiled statement is
     * reused by every instance, and its parameters are rebound on each call.
     */
    private static SQLiteStatement insertMessageStatement;
    private static SQLiteStatement updateStatusIfLowerStatement;
    private static SQLiteStatement updateStatusStatement;
    private static SQLiteStatement updateContentStatement;
    private static SQLiteStatement updateStatusByStatusStatement;
    private static SQLiteStatement updateTimeAndStatusStatement;
    private static SQLiteStatement deleteMessageStatement;
    private static SQLiteStatement deleteByLoungeStatement;

    public MessageTable(SQLiteOpenHelper helper) {
        super(helper);
    }

    @Override
    public void deleteAll() {
        // A null where clause empties the whole Messages table for every lounge.
        helper.getWritableDatabase().delete("Messages", null, null);
    }

    public static void createTable(SQLiteDatabase db){
        // message_status is a plain integer, so the comparison in updateStatusIfLower is numeric.
        // The key (message_id, lounge_id) lets the same message id appear in different lounges.
        db.execSQL("CREATE TABLE " + "Messages(" +
                "message_id text," +
                "lounge_id text," +
                "sender_id text," +
                "time integer," +
                "message_type integer," +
                "message_content text," +
                "message_status integer," +
                "PRIMARY KEY(message_id, lounge_id))");
    }

    public boolean insertMessage(Message message) {
        Log.d("MessagesTable", message.toString());
        SQLiteDatabase db = helper.getWritableDatabase();
        if(insertMessageStatement == null)
            insertMessageStatement = db.compileStatement("INSERT OR IGNORE INTO " +
                    "Messages(message_id, lounge_id, sender_id, time, message_type, message_content, message_status) " +
                    "VALUES (?, ?, ?, ?, ?, ?, ?)");
        insertMessageStatement.bindString(1, message.messageId);
        insertMessageStatement.bindString(2, message.loungeId);
        bindNullableString(insertMessageStatement, 3, message.senderId);
        insertMessageStatement.bindLong(4, message.time);
        insertMessageStatement.bindLong(5, message.getMessageType());
        // The content column holds the message's JSON form, which readMessage later passes back to
        // Message.parseMessage together with the stored type.
        bindNullableString(insertMessageStatement, 6, message.getJson().toString());
        insertMessageStatement.bindLong(7, message.status);
        // executeInsert gives -1 when no row was added, so an ignored duplicate returns false,
        // just as a failed insert does.
        long messageId = insertMessageStatement.executeInsert();

        return messageId != -1;
    }

    /**
     * Rewrites every message in every lounge whose status equals fromStatus to toStatus in one
     * statement; calling it with two equal values changes nothing.
     */
    public boolean changeStatus(int fromStatus, int toStatus) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if(updateStatusByStatusStatement == null)
            updateStatusByStatusStatement = db.compileStatement("UPDATE Messages SET message_status = ? WHERE message_status = ?");

        updateStatusByStatusStatement.bindLong(1, toStatus);
        updateStatusByStatusStatement.bindLong(2, fromStatus);

        int result = updateStatusByStatusStatement.executeUpdateDelete();
        return result != -1;
    }

    /**
     * Replaces the stored JSON text of one message; message_type, time and status are not changed
     * with it.
     */
    public boolean updateContent(String messageId, String loungeId, String content) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if(updateContentStatement == null)
            updateContentStatement = db.compileStatement("UPDATE Messages SET message_content = ? WHERE message_id = ? AND lounge_id = ?");

        updateContentStatement.bindString(1, content);
        updateContentStatement.bindString(2, messageId);
        updateContentStatement.bindString(3, loungeId);

        int result = updateContentStatement.executeUpdateDelete();
        return result != -1;
    }

    /**
     * Moves status forward only: the row changes only when its stored status is below the new one.
     * Example: a stored 1 with status 2 becomes 2, while a stored 3 with status 2 stays 3. Both
     * cases return true, since the method does not report whether a row changed.
     */
    public boolean updateStatusIfLower(String messageId, String loungeId, int status) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if(updateStatusIfLowerStatement == null)
            updateStatusIfLowerStatement = db.compileStatement("UPDATE Messages SET message_status = ? " +
                    "WHERE message_id = ? AND lounge_id = ? AND message_status < ?");

        updateStatusIfLowerStatement.bindLong(1, status);
        updateStatusIfLowerStatement.bindString(2, messageId);
        updateStatusIfLowerStatement.bindString(3, loungeId);
        // The same status is bound twice, once as the new value and once as the bound in the WHERE
        // clause.
        updateStatusIfLowerStatement.bindLong(4, status);

        int result = updateStatusIfLowerStatement.executeUpdateDelete();
        return result != -1;
    }

    /**
     * Unlike updateStatusIfLower, this sets the status unconditionally, so it can also lower it.
     */
    public boolean updateStatus(String messageId, String loungeId, int status) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if(updateStatusStatement == null)
            updateStatusStatement = db.compileStatement("UPDATE Messages SET message_status = ? " +
                    "WHERE message_id = ? AND lounge_id = ?");

        updateStatusStatement.bindLong(1, status);
        updateStatusStatement.bindString(2, messageId);
        updateStatusStatement.bindString(3, loungeId);

        int result = updateStatusStatement.executeUpdateDelete();
        return result != -1;
    }

    /**
     * Changes time and status in a single row update. time also decides the ordering and the cut
     * in getMessages, so this can move a message within that list.
     */
    public boolean updateTimeAndStatus(String messageId, String loungeId, long time, int status) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if(updateTimeAndStatusStatement == null)
            updateTimeAndStatusStatement = db.compileStatement("UPDATE Messages SET time = ?, message_status = ? " +
                    "WHERE message_id = ? AND lounge_id = ?");

        updateTimeAndStatusStatement.bindLong(1, time);
        updateTimeAndStatusStatement.bindLong(2, status);
        updateTimeAndStatusStatement.bindString(3, messageId);
        updateTimeAndStatusStatement.bindString(4, loungeId);

        int result = updateTimeAndStatusStatement.executeUpdateDelete();
        return result != -1;
    }

    public boolean deleteMessage(String messageId, String loungeId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if(deleteMessageStatement == null)
            deleteMessageStatement = db.compileStatement("DELETE FROM Messages WHERE message_id = ? AND lounge_id = ?");

        deleteMessageStatement.bindString(1, messageId);
        deleteMessageStatement.bindString(2, loungeId);

        int result = deleteMessageStatement.executeUpdateDelete();
        return result != -1;
    }

    /**
     * Removes only Messages rows; the lounge's MessageStatuses rows stay unless
     * MessageStatusTable.deleteByLounge is also called.
     */
    public boolean deleteByLounge(String loungeId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if(deleteByLoungeStatement == null)
            deleteByLoungeStatement = db.compileStatement("DELETE FROM Messages WHERE lounge_id = ?");

        deleteByLoungeStatement.bindString(1, loungeId);

        int result = deleteByLoungeStatement.executeUpdateDelete();
        return result != -1;
    }

    /**
     * Returns up to limit messages of the lounge whose time is at or after cutTime, newest first.
     * Example: limit 20 and cutTime 0 give the 20 newest messages with a non-negative time. The
     * bound values are strings, but the integer affinity of the time column makes SQLite compare
     * cutTime as a number.
     */
    public List<Message> getMessages(String loungeId, int limit, long cutTime) {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<Message> messages = new ArrayList<>();
        Cursor cursor = db.query("Messages", null,
                "lounge_id = ? AND time >= ?", new String[] {loungeId, String.valueOf(cutTime)},
                null, null, "time DESC", String.valueOf(limit));
        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {
            Message message = readMessage(cursor);
            messages.add(message);
            cursor.moveToNext();
        }
        cursor.close();
        return messages;
    }

    /**
     * The key (lounge_id, message_id) matches at most one row, so the ordering has no effect. The
     * row at the first position is read at once, so this method is meant for a message known to be
     * stored.
     */
    public Message getMessage(String loungeId, String messageId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("Messages", null,
                "lounge_id = ? AND message_id = ?", new String[] {loungeId, messageId},
                null, null, "time DESC");
        cursor.moveToFirst();
        Message message = readMessage(cursor);
        cursor.close();
        return message;
    }

    /**
     * Collects every image and video message of the lounge, newest first, with no limit and no
     * time cut; the type codes are passed as strings and compared against the integer column.
     */
    public List<Message> getTypedMessages(String loungeId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<Message> messages = new ArrayList<>();
        Cursor cursor = db.query("Messages", null,
                "lounge_id = ? AND (message_type = ? OR message_type = ?)",
                new String[] {loungeId, String.valueOf(Message.MESSAGE_TYPE_IMAGE), String.valueOf(Message.MESSAGE_TYPE_VIDEO)},
                null, null, "time DESC");
        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {
            Message message = readMessage(cursor);
            messages.add(message);
            cursor.moveToNext();
        }
        cursor.close();
        return messages;
    }

    /**
     * parseMessage builds the object from the type and the JSON. The key, sender, time and status
     * columns are assigned afterwards, so the returned message holds the table's values for those
     * fields whatever the JSON contained.
     */
    private static Message readMessage(Cursor cursor) {
        Message message;
        message = Message.parseMessage(
                cursor.getInt(cursor.getColumnIndex("message_type")),
                cursor.getString(cursor.getColumnIndex("message_content")));

        message.messageId = cursor.getString(cursor.getColumnIndex("message_id"));
        message.loungeId = cursor.getString(cursor.getColumnIndex("lounge_id"));
        message.senderId = cursor.getString(cursor.getColumnIndex("sender_id"));
        message.time = cursor.getLong(cursor.getColumnIndex("time"));
        message.status = cursor.getInt(cursor.getColumnIndex("message_status"));
        return message;
    }
}
