package com.selvevik.raven.database2;

import android.annotation.TargetApi;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;

import com.selvevik.raven.model.group.GroupMemberInfo;
import com.selvevik.raven.model.group.GroupRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * executeUpdateDelete on SQLiteStatement needs API 11, which is why this target level is set.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ParticipantDao extends DatabaseTable
{
    /**
     * These statements are static and shared by every instance. Each is compiled on first use
     * against the database the helper returned at that moment. Every call rebinds all parameters
     * before executing.
     */
    private static SQLiteStatement insertStatement;
    private static SQLiteStatement updateRoleStatement;
    private static SQLiteStatement deleteStatement;
    private static SQLiteStatement deleteLoungeStatement;

    public ParticipantDao(SQLiteOpenHelper helper)
    {
        super(helper);
    }

    @Override
    public void clearTable()
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("Participants", null, null);
    }

    public static void createTable(SQLiteDatabase db)
    {
        // The composite key allows one row per contact per lounge. A contact can belong to many
        // lounges but appears only once in each.
        db.execSQL("CREATE TABLE Participants(" +
            "lounge_id text, " +
            "contact_id text, " +
            "role integer, " +
            "joined_time integer, " +
            "left_time integer, " +
            "PRIMARY KEY(lounge_id, contact_id)" +
            ")");
    }

    public boolean insertParticipant(GroupRecord participant)
    {
        final SQLiteDatabase db = helper.getWritableDatabase();
        // INSERT OR REPLACE overwrites an existing (lounge, contact) row. Every column is listed,
        // so the stored row becomes exactly the given participant.
        if (insertStatement == null)
            insertStatement = db.compileStatement("INSERT OR REPLACE INTO Participants(lounge_id, contact_id, role, joined_time, left_time) VALUES (?, ?, ?, ?, ?)");

        insertStatement.bindString(1, participant.loungeId);
        insertStatement.bindString(2, participant.contactId);
        insertStatement.bindLong(3, participant.role);
        insertStatement.bindLong(4, participant.joinedTime);
        insertStatement.bindLong(5, participant.leftTime);

        long result = insertStatement.executeInsert();

        // executeInsert yields -1 when no row was inserted.
        return (result == -1) ? false: true;
    }

    public boolean updateRole(String loungeId, String contactId, int role)
    {
        final SQLiteDatabase db = helper.getWritableDatabase();
        if (updateRoleStatement == null)
            updateRoleStatement = db.compileStatement("UPDATE Participants SET role = ? WHERE lounge_id = ? AND contact_id = ?");

        updateRoleStatement.bindLong(1, role);
        updateRoleStatement.bindString(2, loungeId);
        updateRoleStatement.bindString(3, contactId);

        int rows = updateRoleStatement.executeUpdateDelete();

        return (rows == 0) ? false: true;
    }

    public List<GroupRecord> getParticipants(String loungeId)
    {
        List<GroupRecord> out = new ArrayList<GroupRecord>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("Participants", null, "lounge_id = ?", new String[] {loungeId}, null, null, null);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
        {
            GroupRecord participant = readParticipant(cursor);
            out.add(participant);
        }
        cursor.close();
        return out;
    }

    public List<GroupMemberInfo> getParticipantContacts(String loungeId)
    {
        List<GroupMemberInfo> out = new ArrayList<GroupMemberInfo>();
        SQLiteDatabase db = helper.getReadableDatabase();

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        // This is an inner join, so participants with no matching Contacts row are left out. Both
        // tables supply contact_id, and the join makes them equal, so whichever index
        // getColumnIndex picks gives the same value.
        queryBuilder.setTables("Participants JOIN Contacts ON Contacts.contact_id = Participants.contact_id");

        // Rows are sorted by alias, with contact_id breaking ties so the order is stable. SQLite
        // sorts null aliases first.
        Cursor cursor = queryBuilder.query(
                db,
                null,
                "Participants.lounge_id = ?",
                new String[] {loungeId},
                null,
                null,
                "Contacts.alias, Contacts.contact_id");

        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
        {
            GroupMemberInfo contact = new GroupMemberInfo();
            contact.contactId = cursor.getString(cursor.getColumnIndex("contact_id"));
            contact.name = cursor.getString(cursor.getColumnIndex("name"));
            contact.alias = cursor.getString(cursor.getColumnIndex("alias"));
            contact.status = cursor.getString(cursor.getColumnIndex("status"));
            // Any nonzero value maps to true. A null column reads as 0, so it maps to false.
            contact.inContactList = (cursor.getInt(cursor.getColumnIndex("in_contact_list")) == 0) ? false: true;
            contact.role = cursor.getInt(cursor.getColumnIndex("role"));
            contact.profilePhoto = cursor.getString(cursor.getColumnIndex("profile_photo"));
            out.add(contact);
        }

        cursor.close();
        return out;
    }

    public List<String> getSharedLoungeIds(String id1, String id2)
    {
        List<String> out = new ArrayList<String>();
        SQLiteDatabase db = helper.getReadableDatabase();

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        // The self-join pairs memberships of the same lounge. For distinct ids, the primary key
        // gives one row per shared lounge. If id1 equals id2, every lounge of that contact is
        // returned.
        queryBuilder.setTables("Participants P1 JOIN Participants P2 ON P1.lounge_id = P2.lounge_id");

        Cursor cursor = queryBuilder.query(
                db,
                new String[]{"P1.lounge_id"},
                "P1.contact_id = ? AND P2.contact_id = ?",
                new String[] {id1, id2},
                null,
                null,
                null);

        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
        {
            String loungeId = cursor.getString(cursor.getColumnIndex("lounge_id"));
            out.add(loungeId);
        }

        cursor.close();
        return out;
    }

    /**
     * Reads the row the cursor is positioned on, so the cursor must be on a valid row.
     */
    private GroupRecord readParticipant(Cursor cursor)
    {
        GroupRecord participant = new GroupRecord();
        participant.loungeId = cursor.getString(cursor.getColumnIndex("lounge_id"));
        participant.contactId = cursor.getString(cursor.getColumnIndex("contact_id"));
        participant.role = cursor.getInt(cursor.getColumnIndex("role"));
        participant.joinedTime = cursor.getLong(cursor.getColumnIndex("joined_time"));
        participant.leftTime = cursor.getLong(cursor.getColumnIndex("left_time"));

        return participant;
    }

    public boolean removeParticipant(String groupId, String id)
    {
        SQLiteDatabase db = helper.getWritableDatabase();

        if(deleteStatement == null)
            deleteStatement = db.compileStatement("DELETE FROM Participants WHERE lounge_id = ? AND contact_id = ?");

        deleteStatement.bindString(1, groupId);
        deleteStatement.bindString(2, id);

        int rows = deleteStatement.executeUpdateDelete();

        // Returns true only when a row was deleted; an unknown pair gives false.
        return (rows != 0);
    }


    public boolean removeParticipantsOfLounge(String loungeId)
    {
        SQLiteDatabase db = helper.getWritableDatabase();

        if(deleteLoungeStatement == null)
            deleteLoungeStatement = db.compileStatement("DELETE FROM Participants WHERE lounge_id = ?");

        deleteLoungeStatement.bindString(1, loungeId);

        int row = deleteLoungeStatement.executeUpdateDelete();

        // Returns false when the lounge had no participants.
        return (row != 0);
    }

}
