/*
 * Opens the single SQLite database "vlmessenger" at schema version 1, creates all six tables when
 * the database is new, and hands out one lazily built access object per table. Callers get the
 * helper from getInstance, which chooses this class or LegacyDatabaseHelper once per process.
 * After that, every table is reached through the getter methods. The subclass overrides four of
 * those getters, and clearAllTables calls the getters rather than the fields, so it empties
 * whichever objects the running helper serves.
 */
package com.selvevik.raven.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.selvevik.raven.database2.ContactsDao;
import com.selvevik.raven.database2.GroupDao;
import com.selvevik.raven.database2.MessageTable;
import com.selvevik.raven.database2.ParticipantDao;
import com.selvevik.raven.database2.MessageStatusTable;
import com.selvevik.raven.database2.PhoneNormalizationTable;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Process-wide singleton, assigned only inside getInstance while it is still null.
	 */
	private static DatabaseHelper instance;
	
	/**
	 * Static caches shared by every helper instance; each is built on the first call to its
	 * getter, with the helper that made the call, and reused afterwards.
	 */
	private static MessageTable messageTable;
	private static ContactsDao contactsDao;
	private static ParticipantDao participantDao;
	private static GroupDao groupDao;
	private static MessageStatusTable messageStatusTable;
	private static PhoneNormalizationTable phoneNormalizationTable;
	
	/**
	 * Synchronized so two threads can't both see null and build two helpers. The application
	 * context is stored, so the singleton does not hold on to the context passed in.
	 */
	public static synchronized DatabaseHelper getInstance(Context context) {
		// Devices below API 11 use the legacy table implementations
		if(instance == null) 
			if(Build.VERSION.SDK_INT >= 11)
				instance = new DatabaseHelper(context.getApplicationContext());
			else
				instance = new LegacyDatabaseHelper(context.getApplicationContext());
		return instance;
	}
	
	protected DatabaseHelper(Context context) {
		// With version 1, onUpgrade runs only after this number is raised above the version stored
		// in the database file.
		super(context, "vlmessenger", null, 1);
	}
	
	/**
	 * SQLiteOpenHelper calls this only for a new database (stored version 0), on the first
	 * getWritableDatabase or getReadableDatabase call.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		ParticipantDao.createTable(db);
		MessageTable.createTable(db);
		ContactsDao.createTable(db);
		MessageStatusTable.createTable(db);
		GroupDao.createTable(db);
		PhoneNormalizationTable.createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	/**
	 * Clears through the getters, so on the legacy helper the overridden stores are cleared, while
	 * the message status and phone normalization tables stay the base ones.
	 */
	public void clearAllTables() {
		getMessageTable().deleteAll();
		getMessageStatusTable().deleteAll();
		getContactsDao().clear();
		getParticipantDao().clearTable();
		getGroupDao().clearTable();
		getPhoneNormalizationTable().deleteAll();
	}
	
	public MessageTable getMessageTable() {
		if(messageTable == null)
			messageTable = new MessageTable(this);
		return messageTable;
	}
	
	public ContactsDao getContactsDao() {
		if(contactsDao == null)
			contactsDao = new ContactsDao(this);
		return contactsDao;
	}

	public ParticipantDao getParticipantDao() {
		if(participantDao == null)
			participantDao = new ParticipantDao(this);
		return participantDao;
	}
	
	public GroupDao getGroupDao() {
		if(groupDao == null)
			groupDao = new GroupDao(this);
		return groupDao;
	}
	
	public MessageStatusTable getMessageStatusTable() {
		if(messageStatusTable == null)
			messageStatusTable = new MessageStatusTable(this);
		return messageStatusTable;
	}
	
	public PhoneNormalizationTable getPhoneNormalizationTable() {
		if(phoneNormalizationTable == null)
			phoneNormalizationTable = new PhoneNormalizationTable(this);
		return phoneNormalizationTable;
	}
}
