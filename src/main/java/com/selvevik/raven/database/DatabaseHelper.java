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

/**
 * Single helper for the app's SQLite file; every DAO getter hands out one shared instance built on
 * it.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static DatabaseHelper instance;
	
	/**
	 * Static caches, shared by every helper instance and created lazily without locking.
	 */
	private static MessageTable participantDao;
	private static ContactsDao contactsDao;
	private static ParticipantDao loungeDao;
	private static GroupDao messageDao;
	private static MessageStatusTable profileDao;
	private static PhoneNormalizationTable readReceiptDao;
	
	/**
	 * Synchronized so two threads cannot each build a helper. Only the application context is
	 * kept, so the singleton holds no activity. SQLiteStatement.executeUpdateDelete, used by
	 * ContactsDao, exists only from API 11, which is why older devices get the subclass.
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
		// Changing the name opens a different database file; onCreate runs only when this file
		// does not exist yet.
		super(context, "vlmessenger", null, 1);
	}
	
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
	 * the profile and read receipt DAOs stay the base ones.
	 */
	public void clearAllTables() {
		getParticipantDao().deleteAll();
		getProfileDao().deleteAll();
		getContactsDao().clear();
		getLoungeDao().clearTable();
		getMessageDao().clearTable();
		getReadReceiptDao().deleteAll();
	}
	
	public MessageTable getParticipantDao() {
		if(participantDao == null)
			participantDao = new MessageTable(this);
		return participantDao;
	}
	
	public ContactsDao getContactsDao() {
		if(contactsDao == null)
			contactsDao = new ContactsDao(this);
		return contactsDao;
	}

	public ParticipantDao getLoungeDao() {
		if(loungeDao == null)
			loungeDao = new ParticipantDao(this);
		return loungeDao;
	}
	
	public GroupDao getMessageDao() {
		if(messageDao == null)
			messageDao = new GroupDao(this);
		return messageDao;
	}
	
	public MessageStatusTable getProfileDao() {
		if(profileDao == null)
			profileDao = new MessageStatusTable(this);
		return profileDao;
	}
	
	public PhoneNormalizationTable getReadReceiptDao() {
		if(readReceiptDao == null)
			readReceiptDao = new PhoneNormalizationTable(this);
		return readReceiptDao;
	}
}
