/*
 * Changes message status and time in the Messages table through the inherited helper's writable
 * database. changeStatus rewrites every message that has one status, and updateStatusIfLower only
 * moves a single message's status upward. updateTimeAndStatus sets a message's time and status
 * with no condition. Single messages are identified by message_id together with lounge_id.
 */
package com.selvevik.raven.database.legacy;

import android.content.ContentValues;
import android.database.sqlite.SQLiteOpenHelper;

import com.selvevik.raven.database2.MessageTable;

public class MessageStore extends MessageTable {

    public MessageStore(SQLiteOpenHelper databaseHelper) {
        super(databaseHelper);
    }

    @Override
    public boolean changeStatus(int fromStatus, int toStatus) {
        ContentValues cv = new ContentValues();
        cv.put("message_status", toStatus);
        // No lounge or message filter applies here, so every Messages row whose message_status
        // equals fromStatus, in any lounge, is set to toStatus.
        return databaseHelper.getWritableDatabase().update("Messages", cv,
                "message_status = ?", new String[] {String.valueOf(fromStatus)}) != -1;
    }

    @Override
    public boolean updateStatusIfLower(String messageId, String loungeId, int messageStatus) {
        ContentValues cv = new ContentValues();
        // Example: a stored status of 2 with a new status of 3 matches message_status < 3 and is
        // raised. A stored 3 with a new 2 stays 3.
        cv.put("message_status", messageStatus);
        // Only rows matching both messageId and loungeId change, and only to a higher status.
        return databaseHelper.getWritableDatabase().update("Messages", cv,
                "message_id = ? AND lounge_id = ? AND message_status < ?",
                new String[] {messageId, loungeId, String.valueOf(messageStatus)}) != -1;
    }

    @Override
    public boolean updateTimeAndStatus(String messageId, String loungeId, long sentTime, int messageStatus) {
        ContentValues cv = new ContentValues();
        cv.put("message_status", messageStatus);
        // No status comparison guards this write, so the status can go down when the new time is
        // stored.
        cv.put("time", sentTime);
        return databaseHelper.getWritableDatabase().update("Messages", cv,
                "message_id = ? AND lounge_id = ?",
                new String[] {messageId, loungeId}) != -1;
    }
}
