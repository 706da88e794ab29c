package com.selvevik.raven.database2;

import android.annotation.TargetApi;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;

import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.model.ConversationListItem;
import com.selvevik.raven.model.group.GroupChatItem;
import com.selvevik.raven.model.group.GroupSummary;

import java.util.ArrayList;
import java.util.List;

/**
 * executeUpdateDelete needs API 11, which is why this target level is set.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class GroupDao extends DatabaseTable
{
    /**
     * These statements are static and shared by every instance. Each is compiled once against the
     * first database used and rebound on every call.
     */
    private static SQLiteStatement updateLastMessageStatement;
    private static SQLiteStatement updateLastMessageClearUnreadStatement;
    private static SQLiteStatement setLastMessageEmptyStatement;
    private static SQLiteStatement insertGroupStatement;
    private static SQLiteStatement updateProfilePhotoStatement;
    private static SQLiteStatement updateTitleStatement;
    private static SQLiteStatement updateJoinStatusStatement;
    private static SQLiteStatement updateMessageStatusStatement;
    private static SQLiteStatement clearUnreadForMessageStatement;
    private static SQLiteStatement replaceMessageStatusStatement;
    private static SQLiteStatement clearLastMessageStatement;
    private static SQLiteStatement clearLastMessageEmptyStatement;
    private static SQLiteStatement updateLoungeIdStatement;
    private static SQLiteStatement clearUnreadStatement;

    public GroupDao(SQLiteOpenHelper helper)
    {
        super(helper);
    }

    @Override
    public void clearTable()
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("Groups", null, null);
    }

    public static void createTable(SQLiteDatabase db)
    {
        // last_message_content controls visibility in getGroupSummaries. A null value keeps the
        // group out of the list, while an empty string keeps it listed with no text. Rows made by
        // insertGroup start with null content, so they stay hidden until a last message is stored.
        db.execSQL("CREATE TABLE Groups(" +
                "lounge_id text PRIMARY KEY, " +
                "title text, " +
                "profile_photo text, " +
                "update_time integer, " +
                "delete_time integer, " +
                "invited_by text, " +
                "mute_time integer, " +
                "show_notifications integer, " +
                "join_status integer," +
                "created_by text, " +
                "create_time integer, " +
                "last_message_content text default null," +
                "last_message_time integer," +
                "last_message_type integer," +
                "last_message_status integer," +
                "last_message_id text," +
                "unread_message_count integer non null default 0," +
                "last_message_sender_id text," +
                "last_message_sender_name text)");
    }

    // Stores the last message data and increments the unread count
    public boolean updateLastMessage(String loungeId, String content, long time, int type, int status, String messageId, String senderId, String senderName)
    {
        final SQLiteDatabase db = helper.getWritableDatabase();
        // The unread count is incremented in SQL, so each call adds exactly one: a count of 2
        // becomes 3. Calling twice for the same message counts it twice.
        if(updateLastMessageStatement == null)
            updateLastMessageStatement = db.compileStatement("UPDATE Groups SET last_message_content = ?, last_message_time = ?, last_message_type = ?, last_message_status = ?, last_message_id = ?, unread_message_count = unread_message_count + 1, last_message_sender_id = ?, last_message_sender_name = ? WHERE lounge_id = ?");

        bindNullableString(updateLastMessageStatement, 1, content);
        updateLastMessageStatement.bindLong(2, time);
        updateLastMessageStatement.bindLong(3, type);
        updateLastMessageStatement.bindLong(4, status);
        bindNullableString(updateLastMessageStatement, 5, messageId);
        bindNullableString(updateLastMessageStatement, 6, senderId);
        bindNullableString(updateLastMessageStatement, 7, senderName);
        updateLastMessageStatement.bindString(8, loungeId);

        int rows = updateLastMessageStatement.executeUpdateDelete();

        // Returns false when no group has this lounge_id; no row is created.
        return (rows == 0) ? false: true;
    }

    // Stores the last message data and resets the unread count; the sender name is cleared
    public boolean updateLastMessageClearUnread(String loungeId, String content, long time, int type, int status, String messageId, String senderId)
    {

        final SQLiteDatabase db = helper.getWritableDatabase();
        if(updateLastMessageClearUnreadStatement == null)
            updateLastMessageClearUnreadStatement = db.compileStatement("UPDATE Groups SET last_message_content = ?, last_message_time = ?, last_message_type = ?, last_message_status = ?, last_message_id = ?, unread_message_count = 0, last_message_sender_id = ?, last_message_sender_name = ? WHERE lounge_id = ?");

        bindNullableString(updateLastMessageClearUnreadStatement, 1, content);
        updateLastMessageClearUnreadStatement.bindLong(2, time);
        updateLastMessageClearUnreadStatement.bindLong(3, type);
        updateLastMessageClearUnreadStatement.bindLong(4, status);
        bindNullableString(updateLastMessageClearUnreadStatement, 5, messageId);
        bindNullableString(updateLastMessageClearUnreadStatement, 6, senderId);
        bindNullableString(updateLastMessageClearUnreadStatement, 7, null);
        updateLastMessageClearUnreadStatement.bindString(8, loungeId);

        int rows = updateLastMessageClearUnreadStatement.executeUpdateDelete();

        return (rows == 0) ? false: true;
    }

    public boolean setLastMessageEmpty(String loungeId, long time)
    {
        final SQLiteDatabase db = helper.getWritableDatabase();
        if(setLastMessageEmptyStatement == null)
            setLastMessageEmptyStatement = db.compileStatement("UPDATE Groups SET last_message_content = '', last_message_time = ? WHERE lounge_id = ?");

        setLastMessageEmptyStatement.bindLong(1, time);
        setLastMessageEmptyStatement.bindString(2, loungeId);

        int rows = setLastMessageEmptyStatement.executeUpdateDelete();

        return (rows == 0) ? false: true;
    }

    public boolean insertGroup(String loungeId, String title, String photoId, String invitedBy, String createdBy, long createTime, int joinStatus)
    {
        final SQLiteDatabase db = helper.getWritableDatabase();
        // INSERT OR REPLACE deletes any existing row with this lounge_id and inserts a fresh one.
        // Columns not listed here fall back to their defaults, including the last message, the
        // unread count (0), mute time and notification settings.
        if(insertGroupStatement == null)
            insertGroupStatement = db.compileStatement("INSERT OR REPLACE INTO Groups(lounge_id, title, profile_photo, invited_by, created_by,create_time, join_status) VALUES (?, ?, ?, ?, ?, ?, ?)");

        insertGroupStatement.bindString(1, loungeId);
        bindNullableString(insertGroupStatement, 2, title);
        bindNullableString(insertGroupStatement, 3, photoId);
        bindNullableString(insertGroupStatement, 4, invitedBy);
        // createdBy goes through bindString, which rejects null. The other text arguments here may
        // be null.
        insertGroupStatement.bindString(5, createdBy);
        insertGroupStatement.bindLong(6, createTime);
        insertGroupStatement.bindLong(7, joinStatus);

        long rows = insertGroupStatement.executeInsert();

        return (rows == -1) ? false: true;
    }

    public boolean updateTitle(String loungeId, String title)
    {
        final SQLiteDatabase db = helper.getWritableDatabase();
        if (updateTitleStatement == null)
            updateTitleStatement = db.compileStatement("UPDATE Groups SET title = ? WHERE lounge_id = ?");

        bindNullableString(updateTitleStatement, 1, title);
        updateTitleStatement.bindString(2, loungeId);

        int rows = updateTitleStatement.executeUpdateDelete();

        return (rows == 0) ? false: true;
    }

    public boolean updateJoinStatus(String loungeId, int joinStatus)
    {
        final SQLiteDatabase db = helper.getWritableDatabase();
        if (updateJoinStatusStatement == null)
            updateJoinStatusStatement = db.compileStatement("UPDATE Groups SET join_status = ? WHERE lounge_id = ?");

        updateJoinStatusStatement.bindLong(1, joinStatus);
        updateJoinStatusStatement.bindString(2, loungeId);

        int rows = updateJoinStatusStatement.executeUpdateDelete();

        return (rows == 0) ? false: true;
    }

    public boolean updateProfilePhoto(String loungeId, String photoId)
    {
        final SQLiteDatabase db = helper.getWritableDatabase();
        if (updateProfilePhotoStatement == null)
            updateProfilePhotoStatement = db.compileStatement("UPDATE Groups SET profile_photo = ? WHERE lounge_id = ?");

        bindNullableString(updateProfilePhotoStatement, 1, photoId);
        updateProfilePhotoStatement.bindString(2, loungeId);

        int rows = updateProfilePhotoStatement.executeUpdateDelete();

        return (rows == 0) ? false: true;
    }

    public GroupSummary getGroup(String loungeId)
    {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("Groups", null, "lounge_id = ?", new String[]{loungeId}, null, null, null);
        // Precondition: a row with this lounge_id exists. On an empty cursor, the column reads in
        // readGroup throw.
        cursor.moveToFirst();
        GroupSummary group = readGroup(cursor);
        cursor.close();
        return group;
    }

    public List<GroupSummary> getGroupsForContacts(String contactId1, String contactId2)
    {
        // The shared lounges come from Participants. Each one then costs a further query here, and
        // each must have a Groups row for getGroup to succeed.
        final List<String> loungeIds = MessengerApplication.getInstance()
                .getDataManager()
                .getParticipantDao()
                .getSharedLoungeIds(contactId1, contactId2);
        final List<GroupSummary> out = new ArrayList<>();
        for (String loungeId : loungeIds)
        {
            out.add(getGroup(loungeId));
        }
        return out;
    }

    private static GroupSummary readGroup(Cursor cursor)
    {
        GroupSummary group = new GroupSummary();
        group.groupId = cursor.getString(cursor.getColumnIndex("lounge_id"));
        group.groupName = cursor.getString(cursor.getColumnIndex("title"));
        group.photo = cursor.getString(cursor.getColumnIndex("profile_photo"));
        group.updateTime = cursor.getLong(cursor.getColumnIndex("update_time"));
        group.deleteTime = cursor.getLong(cursor.getColumnIndex("delete_time"));
        group.inviterId = cursor.getString(cursor.getColumnIndex("invited_by"));
        group.muteTime = cursor.getInt(cursor.getColumnIndex("mute_time"));
        // Nonzero means true. A null column reads as 0, so unset notifications read as false.
        group.showNotifications = (cursor.getInt(cursor.getColumnIndex("show_notifications")) == 0) ? false: true;
        group.joinStatus = cursor.getInt(cursor.getColumnIndex("join_status"));
        group.createdBy = cursor.getString(cursor.getColumnIndex("created_by"));
        group.createTime = cursor.getLong(cursor.getColumnIndex("create_time"));

        return group;
    }

    public List<GroupChatItem> getGroupSummaries()
    {
        final List<GroupChatItem> out = new ArrayList<>();
        final SQLiteDatabase db = helper.getReadableDatabase();
        // Results are newest first. Groups with null content are excluded, whether they never had
        // a message or were cleared by clearLastMessage.
        final String sql = "SELECT * FROM Groups WHERE last_message_content IS NOT NULL ORDER BY last_message_time DESC";
        final Cursor cursor = db.rawQuery(sql, null);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
        {
            final GroupChatItem group = new GroupChatItem();
            fillGroupSummary(cursor, group);
            group.groupName = cursor.getString(cursor.getColumnIndex("title"));
            group.joinStatus = cursor.getInt(cursor.getColumnIndex("join_status"));
            group.lastMessageSenderName = cursor.getString(cursor.getColumnIndex("last_message_sender_name"));
            out.add(group);
        }
        cursor.close();
        return out;
    }

    /**
     * Fills only the ConversationListItem fields, so this reader can serve any summary type; the caller
     * sets the group-specific fields.
     */
    private void fillGroupSummary(Cursor cursor, ConversationListItem group)
    {
        group.loungeId = cursor.getString(cursor.getColumnIndex("lounge_id"));
        group.lastMessageSenderId = cursor.getString(cursor.getColumnIndex("last_message_sender_id"));
        group.lastMessageContent = cursor.getString(cursor.getColumnIndex("last_message_content"));
        group.lastMessageTime = cursor.getLong(cursor.getColumnIndex("last_message_time"));
        group.lastMessageType = cursor.getInt(cursor.getColumnIndex("last_message_type"));
        group.lastMessageStatus = cursor.getInt(cursor.getColumnIndex("last_message_status"));
        group.lastMessageId = cursor.getString(cursor.getColumnIndex("last_message_id"));
        group.unreadMessageCount = cursor.getInt(cursor.getColumnIndex("unread_message_count"));
        group.photo = cursor.getString(cursor.getColumnIndex("profile_photo"));
    }

    public boolean updateLastMessageStatus(String loungeId, String messageId, int status)
    {
        final SQLiteDatabase db = helper.getWritableDatabase();
        if(updateMessageStatusStatement == null)
            updateMessageStatusStatement = db.compileStatement("UPDATE Groups SET last_message_status = ? WHERE lounge_id = ? AND last_message_id = ? AND last_message_status < ?");

        updateMessageStatusStatement.bindLong(1, status);
        updateMessageStatusStatement.bindString(2, loungeId);
        updateMessageStatusStatement.bindString(3, messageId);
        updateMessageStatusStatement.bindLong(4, status);

        int rows = updateMessageStatusStatement.executeUpdateDelete();

        return (rows == 0) ? false: true;
    }

    public boolean clearUnreadForMessage(String loungeId, String lastMessageId)
    {
        final SQLiteDatabase db = helper.getWritableDatabase();
        // Clears the count only while lastMessageId is still the latest message. If a newer
        // message has arrived, its unread count is kept.
        if(clearUnreadForMessageStatement == null)
            clearUnreadForMessageStatement = db.compileStatement("UPDATE Groups SET unread_message_count = 0 WHERE lounge_id = ? AND last_message_id = ?");

        clearUnreadForMessageStatement.bindString(1, loungeId);
        clearUnreadForMessageStatement.bindString(2, lastMessageId);

        int rows = clearUnreadForMessageStatement.executeUpdateDelete();

        return (rows == 0) ? false: true;
    }

    public boolean clearUnreadCount(String loungeId){

        final SQLiteDatabase db = helper.getWritableDatabase();
        if(clearUnreadStatement == null)
            clearUnreadStatement = db.compileStatement("UPDATE Groups SET unread_message_count = 0 WHERE lounge_id = ? ");

        clearUnreadStatement.bindString(1, loungeId);

        int rows = clearUnreadStatement.executeUpdateDelete();

        return (rows == 0) ? false: true;
    }

    public boolean replaceMessageStatus(int oldStatus, int newStatus)
    {
        final SQLiteDatabase db = helper.getWritableDatabase();
        if(replaceMessageStatusStatement == null)
            replaceMessageStatusStatement = db.compileStatement("UPDATE Groups SET last_message_status = ? WHERE last_message_status = ?");

        replaceMessageStatusStatement.bindLong(1, newStatus);
        replaceMessageStatusStatement.bindLong(2, oldStatus);

        int rows = replaceMessageStatusStatement.executeUpdateDelete();

        return (rows == 0) ? false: true;
    }

    public boolean clearLastMessage(String loungeId)
    {
        final SQLiteDatabase db = helper.getWritableDatabase();
        if(clearLastMessageStatement == null)
            clearLastMessageStatement = db.compileStatement("UPDATE Groups SET last_message_content = null, last_message_time = null, last_message_type = null, last_message_status = null, last_message_id = null, unread_message_count = 0, last_message_sender_id = null,last_message_sender_name = null WHERE lounge_id = ?");

        clearLastMessageStatement.bindString(1, loungeId);

        int rows = clearLastMessageStatement.executeUpdateDelete();

        return (rows == 0) ? false: true;
    }

    public boolean clearLastMessageEmpty(String loungeId)
    {
        final SQLiteDatabase db = helper.getWritableDatabase();
        if(clearLastMessageEmptyStatement == null)
            clearLastMessageEmptyStatement = db.compileStatement("UPDATE Groups SET last_message_content = '', last_message_time = null, last_message_type = null, last_message_status = null, last_message_id = null, unread_message_count = 0, last_message_sender_id = null,last_message_sender_name = null WHERE lounge_id = ?");

        clearLastMessageEmptyStatement.bindString(1, loungeId);

        int rows = clearLastMessageEmptyStatement.executeUpdateDelete();

        return (rows == 0) ? false: true;
    }

    public boolean updateLoungeId(String oldLoungeId, String newLoungeId)
    {
        final SQLiteDatabase db = helper.getWritableDatabase();
        if(updateLoungeIdStatement == null)
            updateLoungeIdStatement = db.compileStatement("UPDATE Groups SET lounge_id=? WHERE lounge_id=?");

        updateLoungeIdStatement.bindString(1, newLoungeId);
        updateLoungeIdStatement.bindString(2, oldLoungeId);

        int rows = updateLoungeIdStatement.executeUpdateDelete();

        return (rows == 0) ? false: true;
    }

    public int getUnreadCount(String loungeId)
    {
        // Loads every listed summary to find one. A group with null content, an unknown loungeId
        // or a null loungeId gives 0.
        List<GroupChatItem> summaries = getGroupSummaries();
        for (GroupChatItem group : summaries)
        {
            if (group.loungeId.equals(loungeId))
            {
                return group.unreadMessageCount;
            }
        }

        return 0;
    }
}
