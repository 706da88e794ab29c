/*
 * Keeps one Contacts row per contact_id. The row holds the contact's profile fields and a summary
 * of the last message in that contact's lounge, which feeds the conversation list. Writes go
 * through SQLiteStatement objects that are compiled on first use, cached in static fields and
 * rebound on every call; most writes return true only when a row changed or an insert succeeded.
 * Reads open cursors on the readable database, map rows through readContact or
 * readConversationInfo, and close the cursor before returning. Summary updates find rows by
 * lounge_id, profile updates by contact_id.
 */
package com.selvevik.raven.database2;

import android.annotation.TargetApi;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.selvevik.raven.model.Contact;
import com.selvevik.raven.model.ContactConversationListItem;
import com.selvevik.raven.model.ConversationListItem;
import com.selvevik.raven.model.GroupInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * executeUpdateDelete on SQLiteStatement exists from API 11 on; older devices get a ContactStore
 * from LegacyDatabaseHelper instead.
 */
@TargetApi(11)
public class ContactsDao extends DatabaseTable {
    
	/**
	 * Shared by all ContactsDao instances and compiled against the first writable database seen.
	 * Every call rebinds all parameters, so bindings left from one call never leak into the next.
	 */
	private static SQLiteStatement insertOrReplaceStatement;
	private static SQLiteStatement insertBasicStatement;

	private static SQLiteStatement updatePhotoStatement;
	private static SQLiteStatement updateStatusStatement;
	private static SQLiteStatement updateNameStatement;
	private static SQLiteStatement updateAliasStatement;
	private static SQLiteStatement updateLoungeIdStatement;
	private static SQLiteStatement contactFlagStatement;
	private static SQLiteStatement activeFlagStatement;
	private static SQLiteStatement updateLastMessageStatement;
	private static SQLiteStatement updateLastMessageClearUnreadStatement;
	private static SQLiteStatement updateMessageStatusStatement;
	private static SQLiteStatement clearUnreadForMessageStatement;
	private static SQLiteStatement updateMessageStatusByStatusStatement;
	private static SQLiteStatement clearLastMessageStatement;
	private static SQLiteStatement clearLastMessageKeepContentStatement;
	private static SQLiteStatement clearUnreadForLoungeStatement;
	private static SQLiteStatement updatePhoneNumberStatement;
	
	/**
	 * The helper is handed to DatabaseTable, and the methods here read it back as the field
	 * helper.
	 */
	public ContactsDao(SQLiteOpenHelper database) {
		super(database);
	}
	
    /**
     * contact_id is the primary key, and unread_message_count defaults to 0. The flag columns
     * in_contact_list, is_active and is_online hold 1 or 0 but have no default, so a row added by
     * insertBasic leaves them null.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL(
            "CREATE TABLE Contacts("
                + "contact_id text PRIMARY KEY,"
                + "lounge_id text,"
                + "phone_number text,"
                + "name text,"
                + "alias text,"
                + "status text,"
                + "status_update_time integer,"
                + "is_online integer,"
                + "last_seen integer,"
                + "profile_photo text,"
                + "update_time integer,"
                + "delete_time integer,"
                + "in_contact_list integer,"
                + "last_message_content text default null,"
                + "last_message_time integer,"
                + "last_message_type integer,"
                + "last_message_status integer,"
                + "last_message_id text,"
                + "unread_message_count integer non null default 0,"
                + "last_message_sender_id text,"
                + "is_active integer)");
    }

	/**
	 * Records a new message as the lounge's summary and adds one to the unread count, so 3 becomes
	 * 4. Every row with that lounge_id is updated. Returns false when no row matches, for example
	 * when updateLoungeId has not yet linked any contact to the lounge.
	 */
	public boolean updateLastMessage(String loungeId, String lastMessageContent,
			long lastMessageTime, int lastMessageType, int lastMessageStatus,
			String lastMessageId, String lastMessageSenderId) {
		
		// The database is opened before the null check because compileStatement needs an open
		// database; later calls only reuse the cached statement.
		SQLiteDatabase db = helper.getWritableDatabase();

        if (updateLastMessageStatement == null) {
        	updateLastMessageStatement = db.compileStatement(
            		" UPDATE " + "Contacts" + 
                    " SET " +
                    "last_message_content" + " = ?, " +
                    "last_message_time" + " = ?, " +
                    "last_message_type" + " = ?, " +
                    "last_message_status" + " = ?, " +
                    "last_message_id" + " = ?, " +
                    "unread_message_count" + " = unread_message_count + " + 1 + ", " +
                    "last_message_sender_id" + " = ? " +
                    " WHERE " + "lounge_id" + " = ?");
        }

        bindNullableString(updateLastMessageStatement, 1, lastMessageContent);
        updateLastMessageStatement.bindLong(2, lastMessageTime);
        updateLastMessageStatement.bindLong(3, lastMessageType);
        updateLastMessageStatement.bindLong(4, lastMessageStatus);
        bindNullableString(updateLastMessageStatement, 5, lastMessageId);
        bindNullableString(updateLastMessageStatement, 6, lastMessageSenderId);
        // bindString rejects null, so loungeId must not be null; the text fields that may be null
        // go through bindNullableString.
        updateLastMessageStatement.bindString(7, loungeId);
        
        return updateLastMessageStatement.executeUpdateDelete() != 0;
	}

	/**
	 * Writes the same summary as updateLastMessage, but sets unread_message_count to 0 instead of
	 * adding one.
	 */
	public boolean updateLastMessageClearUnread(String loungeId, String lastMessageContent,
			long lastMessageTime, int lastMessageType, int lastMessageStatus,
			String lastMessageId, String lastMessageSenderId) {
		
		SQLiteDatabase db = helper.getWritableDatabase();

        if (updateLastMessageClearUnreadStatement == null) {
        	updateLastMessageClearUnreadStatement = db.compileStatement(
            		" UPDATE " + "Contacts" + 
                    " SET " +
                    "last_message_content" + " = ?, " +
                    "last_message_time" + " = ?, " +
                    "last_message_type" + " = ?, " +
                    "last_message_status" + " = ?, " +
                    "last_message_id" + " = ?, " +
                    "unread_message_count" + " = 0" + ", " +
                    "last_message_sender_id" + " = ? " +
                    " WHERE " + "lounge_id" + " = ?");
        }

        bindNullableString(updateLastMessageClearUnreadStatement, 1, lastMessageContent);
        updateLastMessageClearUnreadStatement.bindLong(2, lastMessageTime);
        updateLastMessageClearUnreadStatement.bindLong(3, lastMessageType);
        updateLastMessageClearUnreadStatement.bindLong(4, lastMessageStatus);
        bindNullableString(updateLastMessageClearUnreadStatement, 5, lastMessageId);
        bindNullableString(updateLastMessageClearUnreadStatement, 6, lastMessageSenderId);
        updateLastMessageClearUnreadStatement.bindString(7, loungeId);
        
        return updateLastMessageClearUnreadStatement.executeUpdateDelete() != 0;
	}
	
	/**
	 * INSERT OR REPLACE deletes any row with the same contact_id and inserts a fresh one. Columns
	 * not listed here (profile_photo, delete_time, the last_message columns) go back to null, and
	 * unread_message_count goes back to 0, instead of keeping their old values. Returns false only
	 * when executeInsert reports -1.
	 */
	public boolean insertOrReplace(String contactId, String loungeId, String phoneNumber, String name, String alias,
			String status, long statusUpdateTime, boolean inContactList, boolean isActive) {
		
		SQLiteDatabase db = helper.getWritableDatabase();
        if (insertOrReplaceStatement == null) {
            insertOrReplaceStatement = db.compileStatement("INSERT OR REPLACE INTO Contacts" + 
            		"(contact_id, lounge_id, phone_number, name, alias, status, status_update_time, in_contact_list, is_active) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)");
        }
        insertOrReplaceStatement.bindString(1, contactId);
        bindNullableString(insertOrReplaceStatement, 2, loungeId);
        bindNullableString(insertOrReplaceStatement, 3, phoneNumber);
        bindNullableString(insertOrReplaceStatement, 4, name);
        bindNullableString(insertOrReplaceStatement, 5, alias);
        bindNullableString(insertOrReplaceStatement, 6, status);
        insertOrReplaceStatement.bindLong(7, statusUpdateTime);
        insertOrReplaceStatement.bindLong(8, inContactList ? 1 : 0);
        insertOrReplaceStatement.bindLong(9, isActive ? 1 : 0);
        return insertOrReplaceStatement.executeInsert() != -1;
	}
	
	/**
	 * Plain INSERT, so a contact_id that is already stored breaks the primary key. in_contact_list
	 * and is_active stay null, and SQL compares NULL as neither "= 1" nor "!= 1". Such a row is
	 * therefore left out of the in-list queries and of getContactAliasesNotInList alike.
	 */
	public boolean insertBasic(String contactId, String phoneNumber, String name) {
		
		SQLiteDatabase db = helper.getWritableDatabase();
        if (insertBasicStatement == null) {
        	insertBasicStatement = db.compileStatement("INSERT INTO Contacts" + 
            		"(contact_id, phone_number, name) VALUES (?, ?, ?)");
        }
        insertBasicStatement.bindString(1, contactId);
        bindNullableString(insertBasicStatement, 2, phoneNumber);
        bindNullableString(insertBasicStatement, 3, name);
        return insertBasicStatement.executeInsert() != -1;
	}
	
	/**
	 * Links a contact to its lounge. The summary updates and getConversations find the row only
	 * through this lounge_id.
	 */
	public boolean updateLoungeId(String contactId, String loungeId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if(updateLoungeIdStatement == null) {
			updateLoungeIdStatement = db.compileStatement(
					"UPDATE Contacts "+
					"SET lounge_id = ? WHERE contact_id = ?");
		}
		bindNullableString(updateLoungeIdStatement, 1, loungeId);
		updateLoungeIdStatement.bindString(2, contactId);
		return updateLoungeIdStatement.executeUpdateDelete() != 0;
	}
	
	/**
	 * Deletes every row, message summaries included.
	 */
	public void clear() {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("Contacts", null, null);
	}
	
	/**
	 * Like the other single-column setters below, this matches by contact_id and returns false
	 * when no row has that id.
	 */
	public boolean updateProfilePhoto(String contactId, String profilePhoto) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if(updatePhotoStatement == null) {
			updatePhotoStatement = db.compileStatement(
					"UPDATE Contacts "+
					"SET profile_photo = ? WHERE contact_id = ?");
		}
		bindNullableString(updatePhotoStatement, 1, profilePhoto);
		updatePhotoStatement.bindString(2, contactId);
		return updatePhotoStatement.executeUpdateDelete() != 0;
	}
	
	/**
	 * Status text and its timestamp are written together in one statement.
	 */
	public boolean updateStatus(String contactId, String status, long statusUpdateTime) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if(updateStatusStatement == null) {
			updateStatusStatement = db.compileStatement(
					"UPDATE Contacts "+
					"SET status = ?, status_update_time = ? WHERE contact_id = ?");
		}
		bindNullableString(updateStatusStatement, 1, status);
		updateStatusStatement.bindLong(2, statusUpdateTime);
		updateStatusStatement.bindString(3, contactId);
		return updateStatusStatement.executeUpdateDelete() != 0;
	}

	public boolean updateName(String contactId, String name) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (updateNameStatement == null) {
            updateNameStatement = db.compileStatement("UPDATE Contacts SET name = ? WHERE contact_id = ?");
        }
        
        bindNullableString(updateNameStatement, 1, name);
        updateNameStatement.bindString(2, contactId);
        return updateNameStatement.executeUpdateDelete() != 0;
	}

	public boolean updateAlias(String contactId, String alias) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (updateAliasStatement == null) {
            updateAliasStatement = db.compileStatement("UPDATE Contacts SET alias = ? WHERE contact_id = ?");
        }
        bindNullableString(updateAliasStatement, 1, alias);
        updateAliasStatement.bindString(2, contactId);
        return updateAliasStatement.executeUpdateDelete() != 0;
	}
	
	public boolean updatePhoneNumber(String contactId, String phoneNumber) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (updatePhoneNumberStatement == null) {
        	updatePhoneNumberStatement = db.compileStatement("UPDATE Contacts SET phone_number = ? WHERE contact_id = ?");
        }
        bindNullableString(updatePhoneNumberStatement, 1, phoneNumber);
        updatePhoneNumberStatement.bindString(2, contactId);
        return updatePhoneNumberStatement.executeUpdateDelete() != 0;
	}

	/**
	 * Stores the flag as 1 or 0, the values the list queries compare against 1.
	 */
	public boolean setInContactList(String contactId, boolean inContactList) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if(contactFlagStatement == null) {
			contactFlagStatement = db.compileStatement(
					"UPDATE Contacts SET in_contact_list = ? WHERE contact_id = ?");
		}
		contactFlagStatement.bindLong(1, inContactList ? 1 : 0);
		contactFlagStatement.bindString(2, contactId);
		return contactFlagStatement.executeUpdateDelete() != 0;
	}
	
	public boolean setActive(String contactId, boolean isActive) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if(activeFlagStatement == null) {
			activeFlagStatement = db.compileStatement(
					"UPDATE Contacts SET is_active = ? WHERE contact_id = ?");
		}
		activeFlagStatement.bindLong(1, isActive ? 1 : 0);
		activeFlagStatement.bindString(2, contactId);
		return activeFlagStatement.executeUpdateDelete() != 0;
	}
	
	/**
	 * String.valueOf turns a null skippedId into the text "null" instead of failing. Rows come
	 * back active first, then by alias. Soft-deleted contacts are dropped in Java after reading,
	 * not by the SQL.
	 */
	public List<Contact> getContactsExcept(String skippedId, boolean activeOnly) {
		List<Contact> contacts = new ArrayList<Contact>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor query = db.rawQuery(
				"SELECT * FROM Contacts WHERE contact_id != ?" +
				" AND in_contact_list = 1 " + (activeOnly ? "AND is_active = 1" : "") + " ORDER BY is_active DESC, alias",
				new String[]{String.valueOf(skippedId)});
		// On an empty result, moveToFirst fails and isAfterLast is already true, so the loop body
		// never runs.
		query.moveToFirst();
		while(!query.isAfterLast()) {
			Contact contact = readContact(query);
			// A null delete_time reads as 0, so contacts that were never deleted pass this check.
			if(contact.deleteTime == 0)
				contacts.add(contact);
			query.moveToNext();
		}
		query.close();
		return contacts;
	}
	
	/**
	 * Returns null when no row has that id.
	 */
	public Contact getContact(String id) {
		Contact contact = null;
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor query = db.query("Contacts", null, "contact_id = ?", new String[]{id}, null, null, null);
		if(query.moveToFirst()) {
			contact = readContact(query);
		}
		query.close();
		return contact;
	}
	
	/**
	 * Returns the contact_id of the first matching row, or null. When several contacts share a
	 * lounge_id, the query does not fix which one comes first.
	 */
	public String getContactIdByLoungeId(String loungeId) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor query = db.query("Contacts", null, "lounge_id = ?", new String[]{loungeId}, null, null, null);
		String contactId = null;
		if(query.moveToFirst()) {
			contactId = query.getString(query.getColumnIndex("contact_id"));
		}
		query.close();
		return contactId;
	}
	
	/**
	 * Normalizes values while reading. A null alias is logged and becomes "". A null status, or
	 * the stored text "null", becomes "". A listed contact without a phone number gets its
	 * contact_id as the number, and an analytics event is logged. Null integer columns read as 0,
	 * so both flags come back false.
	 */
	private static Contact readContact(Cursor query) {
		Contact contact = new Contact();
		contact.contactId = query.getString(query.getColumnIndex("contact_id"));
		contact.loungeId = query.getString(query.getColumnIndex("lounge_id"));
		contact.phoneNumber = query.getString(query.getColumnIndex("phone_number"));
		contact.name = query.getString(query.getColumnIndex("name"));

		contact.alias = query.getString(query.getColumnIndex("alias"));
		if(contact.alias == null) {
			Crashlytics.logException(new NullAliasException());
			contact.alias = "";
		}
		
		String status = query.getString(query.getColumnIndex("status"));
		contact.status = status == null || status.equals("null") ? "" : status;
		contact.statusUpdateTime = query.getLong(query.getColumnIndex("status_update_time"));
		contact.isOnline = (query.getInt(query.getColumnIndex("is_online")) == 1);
		contact.lastSeen = query.getLong(query.getColumnIndex("last_seen"));
		contact.profilePhoto = query.getString(query.getColumnIndex("profile_photo"));
		contact.updateTime = query.getLong(query.getColumnIndex("update_time"));
		contact.deleteTime = query.getLong(query.getColumnIndex("delete_time"));
		contact.inContactList = query.getLong(query.getColumnIndex("in_contact_list")) != 0;
		contact.isActive = query.getLong(query.getColumnIndex("is_active")) != 0;
		if(contact.inContactList && TextUtils.isEmpty(contact.phoneNumber)) {
			contact.phoneNumber = contact.contactId;
			Answers.getInstance().logCustom(new CustomEvent("EmptyPhoneNumberError"));
		}
		return contact;
	}

	/**
	 * A row is listed only when last_message_content is not null and lounge_id is not empty,
	 * newest last_message_time first. clearLastMessage nulls the content, so the lounge drops out
	 * of this list. clearLastMessageKeepContent writes '' instead, so the lounge stays.
	 */
	public List<ContactConversationListItem> getConversations() {
		List<ContactConversationListItem> conversations = new ArrayList<ContactConversationListItem>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor query = db.rawQuery("SELECT * FROM Contacts WHERE last_message_content IS NOT NULL " +
				"AND lounge_id IS NOT NULL AND lounge_id != '' ORDER BY last_message_time DESC", null);
		query.moveToFirst();
		while(!query.isAfterLast()) {
			ContactConversationListItem conversation = new ContactConversationListItem();
			readConversationInfo(query, conversation);
			conversation.contactAlias = query.getString(query.getColumnIndex("alias"));
			conversation.contactName = query.getString(query.getColumnIndex("name"));
			conversation.contactId = query.getString(query.getColumnIndex("contact_id"));
			conversations.add(conversation);
			query.moveToNext();
		}
		query.close();
		return conversations;
	}

	/**
	 * Fills only the fields that ConversationListItem defines; the photo is the contact's
	 * profile_photo. Contact-specific fields are set by the caller.
	 */
	private void readConversationInfo(Cursor query, ConversationListItem conversation) {
		conversation.loungeId = query.getString(query.getColumnIndex("lounge_id"));
		conversation.lastMessageSenderId = query.getString(query.getColumnIndex("last_message_sender_id"));
		conversation.lastMessageContent = query.getString(query.getColumnIndex("last_message_content"));
		conversation.lastMessageTime = query.getLong(query.getColumnIndex("last_message_time"));
		conversation.lastMessageType = query.getInt(query.getColumnIndex("last_message_type"));
		conversation.lastMessageStatus = query.getInt(query.getColumnIndex("last_message_status"));
		conversation.lastMessageId = query.getString(query.getColumnIndex("last_message_id"));
		conversation.unreadMessageCount = query.getInt(query.getColumnIndex("unread_message_count"));
		conversation.photo = query.getString(query.getColumnIndex("profile_photo"));
	}

	/**
	 * Changes the status only while last_message_id still equals messageId. A status for an older
	 * message therefore leaves a newer summary alone and returns false.
	 */
	public boolean updateMessageStatus(String loungeId, String messageId, int status) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if(updateMessageStatusStatement == null)
			updateMessageStatusStatement = db.compileStatement(
					"UPDATE Contacts SET last_message_status = ? WHERE lounge_id = ? "+
					"AND last_message_id = ?");
		updateMessageStatusStatement.bindLong(1, status);
		updateMessageStatusStatement.bindString(2, loungeId);
		updateMessageStatusStatement.bindString(3, messageId);
		return updateMessageStatusStatement.executeUpdateDelete() != 0;
	}
	
	/**
	 * Applies the same last_message_id guard, so the count is reset only while that message is
	 * still the lounge's latest.
	 */
	public boolean clearUnreadForMessage(String loungeId, String messageId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if(clearUnreadForMessageStatement == null)
			clearUnreadForMessageStatement = db.compileStatement(
					"UPDATE Contacts SET unread_message_count = 0 WHERE lounge_id = ? "+
					"AND last_message_id = ?");
		clearUnreadForMessageStatement.bindString(1, loungeId);
		clearUnreadForMessageStatement.bindString(2, messageId);
		return clearUnreadForMessageStatement.executeUpdateDelete() != 0;
	}
	
	/**
	 * Resets the count whatever the last message is; returns false when no row has that lounge_id.
	 */
	public boolean clearUnreadForLounge(String loungeId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if(clearUnreadForLoungeStatement == null)
			clearUnreadForLoungeStatement = db.compileStatement(
					"UPDATE Contacts SET unread_message_count = 0 WHERE lounge_id = ?");
		clearUnreadForLoungeStatement.bindString(1, loungeId);
		return clearUnreadForLoungeStatement.executeUpdateDelete() != 0;
	}

	/**
	 * Applies to every contact at once. For example, oldStatus 1 and newStatus 2 turns every
	 * summary at 1 into 2. Returns true if any row changed.
	 */
	public boolean updateMessageStatusByStatus(int oldStatus, int newStatus) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if(updateMessageStatusByStatusStatement == null)
			updateMessageStatusByStatusStatement = db.compileStatement(
					"UPDATE Contacts SET last_message_status = ? WHERE last_message_status = ? ");
		updateMessageStatusByStatusStatement.bindLong(1, newStatus);
		updateMessageStatusByStatusStatement.bindLong(2, oldStatus);
		return updateMessageStatusByStatusStatement.executeUpdateDelete() != 0;
	}

	/**
	 * Nulls every summary column and zeroes the unread count.
	 */
	public boolean clearLastMessage(String loungeId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if(clearLastMessageStatement == null)
			clearLastMessageStatement = db.compileStatement(
					"UPDATE Contacts SET last_message_content = null, last_message_time = null, last_message_type = null, last_message_status = null, last_message_id = null, unread_message_count = 0, last_message_sender_id = null "+
					"WHERE lounge_id = ?");
		clearLastMessageStatement.bindString(1, loungeId);
		return clearLastMessageStatement.executeUpdateDelete() != 0;
	}

	/**
	 * Clears the same columns as clearLastMessage, except that the content becomes '' instead of
	 * null.
	 */
	public boolean clearLastMessageKeepContent(String loungeId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if(clearLastMessageKeepContentStatement == null)
			clearLastMessageKeepContentStatement = db.compileStatement(
					"UPDATE Contacts SET last_message_content = '', last_message_time = null, last_message_type = null, last_message_status = null, last_message_id = null, unread_message_count = 0, last_message_sender_id = null "+
					"WHERE lounge_id = ?");
		clearLastMessageKeepContentStatement.bindString(1, loungeId);
		return clearLastMessageKeepContentStatement.executeUpdateDelete() != 0;
	}

	/**
	 * Maps contact_id to alias for listed contacts other than userId. Aliases are taken raw, so a
	 * null alias stays null here, unlike in readContact.
	 */
	public Map<String, String> getContactAliasesInList(String userId) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor query = db.query("Contacts", new String[]{"alias", "contact_id"}, 
				"in_contact_list = 1 AND contact_id != ?", new String[]{userId}, null, null, null);
		Map<String, String> aliases = new HashMap<String, String>();
		// Each moveToNext starts from position -1, so the first call reaches row one, and an empty
		// cursor yields an empty map.
		while(query.moveToNext())
			aliases.put(query.getString(query.getColumnIndex("contact_id")), 
					query.getString(query.getColumnIndex("alias")));
		query.close();
		return aliases;
	}

	/**
	 * Rows with a null in_contact_list are left out as well, because NULL != 1 is not true in SQL.
	 */
	public Map<String, String> getContactAliasesNotInList(String userId) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor query = db.query("Contacts", new String[]{"alias", "contact_id"}, 
				"in_contact_list != 1 AND contact_id != ?", new String[]{userId}, null, null, null);
		Map<String, String> aliases = new HashMap<String, String>();
		while(query.moveToNext())
			aliases.put(query.getString(query.getColumnIndex("contact_id")), 
					query.getString(query.getColumnIndex("alias")));
		query.close();
		return aliases;
	}

	public List<GroupInfo> getParticipants(String loungeId, String userId) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// The lounge condition sits in the ON clause, not in WHERE. Every active listed contact
		// other than userId therefore comes back at least once. Contacts that are not in the
		// lounge still appear, with a null role.
		Cursor query = db.rawQuery(
				"SELECT Contacts.contact_id, Contacts.alias, Contacts.profile_photo, Contacts.status, Participants.role "+
				"FROM Contacts LEFT OUTER JOIN Participants ON Contacts.contact_id = Participants.contact_id AND Participants.lounge_id = ? "+
				"WHERE Contacts.is_active = 1 AND Contacts.contact_id != ? AND Contacts.in_contact_list = 1 ORDER BY alias"
				, new String[]{loungeId, userId});
		List<GroupInfo> participants = new ArrayList<GroupInfo>();
		while(query.moveToNext()) {
			GroupInfo participant = new GroupInfo();
			participant.contactId = query.getString(query.getColumnIndex("contact_id"));
			participant.alias = query.getString(query.getColumnIndex("alias"));
			participant.profilePhoto = query.getString(query.getColumnIndex("profile_photo"));
			participant.status = query.getString(query.getColumnIndex("status"));
			// -2 marks a contact without a role in this lounge
			if(query.isNull(query.getColumnIndex("role")))
				participant.role = -2;
			else
				participant.role = query.getInt(query.getColumnIndex("role"));
			participants.add(participant);
		}
		query.close();
		return participants;
	}

	/**
	 * Null when no row exists or when its lounge_id is null.
	 */
	public String getLoungeIdByContact(String userId) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor query = db.query("Contacts", new String[]{"lounge_id"}, 
				"contact_id = ?", new String[]{userId}, null, null, null);
		String result = null;
		if(query.moveToFirst())
			result = query.getString(query.getColumnIndex("lounge_id"));
		query.close();
		return result;
	}

	/**
	 * Returns the raw alias, which is null both when the row is missing and when its alias column
	 * is null.
	 */
	public String getAliasByContact(String userId) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor query = db.query("Contacts", new String[]{"alias"}, 
				"contact_id = ?", new String[]{userId}, null, null, null);
		String result = null;
		if(query.moveToFirst())
			result = query.getString(query.getColumnIndex("alias"));
		query.close();
		return result;
	}

	/**
	 * Loads the whole conversation list and scans it in order. A lounge missing from that list,
	 * because its content is null or there is no row, yields 0.
	 */
	public int getUnreadCount(String loungeId) {
		for(ConversationListItem item : getConversations()) {
			// item.loungeId is never null here, because getConversations filters out null lounge
			// ids.
			if(item.loungeId.equals(loungeId)) {
				return item.unreadMessageCount;
			}
		}
		return 0;
	}
}
