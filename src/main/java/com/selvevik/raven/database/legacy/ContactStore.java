/*
 * Writes single columns of the Contacts table through the writable database of the helper passed
 * to the superclass constructor. Each setter builds a ContentValues holding the new value, issues
 * one UPDATE filtered by contact_id and reports whether any row changed. updateLastMessage works
 * differently: it selects rows by lounge_id, writes the six last-message columns, then runs a
 * second raw UPDATE that increments unread_message_count. Each incoming message therefore costs
 * two statements.
 */
package com.selvevik.raven.database.legacy;

import android.content.ContentValues;
import android.database.sqlite.SQLiteOpenHelper;

import com.selvevik.raven.database2.ContactsDao;

/**
 * Writes single columns of the Contacts table, each row matched by contact_id (the last message by
 * lounge_id).
 */
public class ContactStore extends ContactsDao {

    /**
     * Each method reaches the database through the inherited databaseHelper field when it is
     * called, not through a connection held by this object.
     */
    public ContactStore(SQLiteOpenHelper databaseHelper) {
        super(databaseHelper);
    }

    @Override
    public boolean updateLoungeId(String contactId, String loungeId) {
        ContentValues cv = new ContentValues();
        cv.put("lounge_id", loungeId);
        // update returns the number of rows it changed. The result is true when at least one
        // Contacts row has this contact_id and false for an unknown id, and every setter below
        // uses the same test.
        return databaseHelper.getWritableDatabase().update("Contacts", cv,
                "contact_id = ?", new String[] {contactId}) != 0;
    }

    @Override
    public boolean updateAlias(String contactId, String alias) {
        ContentValues cv = new ContentValues();
        cv.put("alias", alias);
        return databaseHelper.getWritableDatabase().update("Contacts", cv,
                "contact_id = ?", new String[] {contactId}) != 0;
    }

    @Override
    public boolean updateName(String contactId, String name) {
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        return databaseHelper.getWritableDatabase().update("Contacts", cv,
                "contact_id = ?", new String[] {contactId}) != 0;
    }

    @Override
    public boolean updateProfilePhoto(String contactId, String url) {
        ContentValues cv = new ContentValues();
        cv.put("profile_photo", url);
        return databaseHelper.getWritableDatabase().update("Contacts", cv,
                "contact_id = ?", new String[] {contactId}) != 0;
    }

    @Override
    public boolean updateStatus(String contactId, String status, long statusUpdateTime) {
        ContentValues cv = new ContentValues();
        cv.put("status", status);
        // The status text and its timestamp go into one ContentValues, so a single UPDATE writes
        // both together.
        cv.put("status_update_time", statusUpdateTime);
        return databaseHelper.getWritableDatabase().update("Contacts", cv,
                "contact_id = ?", new String[] {contactId}) != 0;
    }

    @Override
    public boolean setInContactList(String contactId, boolean isInContactlist) {
        ContentValues cv = new ContentValues();
        cv.put("in_contact_list", isInContactlist);
        return databaseHelper.getWritableDatabase().update("Contacts", cv,
                "contact_id = ?", new String[] {contactId}) != 0;
    }

    @Override
    public boolean updateLastMessage(String loungeId, String lastMessageContent, long lastMessageTime,
                                     int lastMessageType, int lastMessageStatus, String lastMessageId, String lastMessageSenderId) {
        ContentValues cv = new ContentValues();
        cv.put("last_message_content", lastMessageContent);
        cv.put("last_message_time", lastMessageTime);
        cv.put("last_message_type", lastMessageType);
        cv.put("last_message_status", lastMessageStatus);
        cv.put("last_message_id", lastMessageId);
        cv.put("last_message_sender_id", lastMessageSenderId);
        // Rows are matched by lounge_id here, not contact_id, so every Contacts row that shares
        // the lounge gets the same last-message columns.
        boolean updated = databaseHelper.getWritableDatabase().update("Contacts", cv,
                "lounge_id = ?", new String[] {loungeId}) != 0;
        // ContentValues binds values literally, so the counter is incremented in SQL
        databaseHelper.getWritableDatabase().execSQL(
                "UPDATE Contacts SET unread_message_count = unread_message_count + 1 WHERE lounge_id = ?",
                new Object[] {loungeId});
        // Only the first UPDATE decides the result. The increment runs anyway, and when the
        // lounge_id is unknown it changes no rows. Example: a stored unread_message_count of 2
        // becomes 3 after one call.
        return updated;
    }
}
