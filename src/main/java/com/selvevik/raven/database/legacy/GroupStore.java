/*
 * Updates columns of the Groups table, selecting every row by lounge_id through the inherited
 * helper's writable database. Each setter issues one UPDATE and reports whether at least one row
 * changed. updateLastMessage also records the sender's name, then runs a raw UPDATE that adds one
 * to unread_message_count for the same lounge.
 */
package com.selvevik.raven.database.legacy;

import android.content.ContentValues;
import android.database.sqlite.SQLiteOpenHelper;

import com.selvevik.raven.database2.GroupDao;

public class GroupStore extends GroupDao {

    public GroupStore(SQLiteOpenHelper databaseHelper) {
        super(databaseHelper);
    }

    @Override
    public boolean updateTitle(String loungeId, String title) {
        ContentValues cv = new ContentValues();
        cv.put("title", title);
        // update returns the number of rows it changed, so false means no Groups row has this
        // lounge_id.
        return databaseHelper.getWritableDatabase().update("Groups", cv,
                "lounge_id = ?",
                new String[] {loungeId}) != 0;
    }

    @Override
    public boolean updateJoinStatus(String loungeId, int joinStatus) {
        ContentValues cv = new ContentValues();
        cv.put("join_status", joinStatus);
        return databaseHelper.getWritableDatabase().update("Groups", cv,
                "lounge_id = ?", new String[] {loungeId}) != 0;
    }

    @Override
    public boolean updateProfilePhoto(String loungeId, String url) {
        ContentValues cv = new ContentValues();
        cv.put("profile_photo", url);
        return databaseHelper.getWritableDatabase().update("Groups", cv,
                "lounge_id = ?", new String[] {loungeId}) != 0;
    }

    @Override
    public boolean updateLastMessage(String loungeId, String lastMessageContent, long lastMessageTime,
                                     int lastMessageType, int lastMessageStatus, String lastMessageId,
                                     String lastMessageSenderId, String lastMessageSenderName) {
        ContentValues cv = new ContentValues();
        cv.put("last_message_content", lastMessageContent);
        cv.put("last_message_time", lastMessageTime);
        cv.put("last_message_type", lastMessageType);
        cv.put("last_message_status", lastMessageStatus);
        cv.put("last_message_id", lastMessageId);
        cv.put("last_message_sender_id", lastMessageSenderId);
        cv.put("last_message_sender_name", lastMessageSenderName);
        boolean updated = databaseHelper.getWritableDatabase().update("Groups", cv,
                "lounge_id = ?", new String[] {loungeId}) != 0;
        // ContentValues binds values literally, so the counter is incremented in SQL
        databaseHelper.getWritableDatabase().execSQL(
                "UPDATE Groups SET unread_message_count = unread_message_count + 1 WHERE lounge_id = ?",
                new Object[] {loungeId});
        // Only the first UPDATE decides the result. The increment runs after it even when no group
        // matched, and then it affects nothing. Example: an unread_message_count of 0 becomes 1.
        return updated;
    }
}
