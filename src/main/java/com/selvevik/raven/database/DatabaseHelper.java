package com.selvevik.raven.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.selvevik.raven.database2.ContactsDao;
import com.selvevik.raven.database2.GroupDao;
import com.selvevik.raven.database.dao.LoungeDao;
import com.selvevik.raven.database2.MessageTable;
import com.selvevik.raven.database2.ParticipantDao;
import com.selvevik.raven.database.dao.ReadReceiptTable;

/**
 * Single helper for the app's SQLite file; every DAO getter hands out one shared instance built on
 * it.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static DatabaseHelper instance;
	
	/**
	 * Static caches, shared by every helper instance and created lazily without locking.
	 */
	private static ParticipantDao participantDao;
	private static ContactsDao contactsDao;
	private static LoungeDao loungeDao;
	private static GroupDao messageDao;
	private static MessageTable profileDao;
	private static ReadReceiptTable readReceiptDao;
	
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
		LoungeDao.createTable(db);
		GroupDao.createTable(db);
		ReadReceiptTable.createTable(db);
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
	
	public ParticipantDao getParticipantDao() {
		if(participantDao == null)
			participantDao = new ParticipantDao(this);
		return participantDao;
	}
	
	public ContactsDao getContactsDao() {
		if(contactsDao == null)
			contactsDao = new ContactsDao(this);
		return contactsDao;
	}

	public LoungeDao getLoungeDao() {
		if(loungeDao == null)
			loungeDao = new LoungeDao(this);
		return loungeDao;
	}
	
	public GroupDao getMessageDao() {
		if(messageDao == null)
			messageDao = new GroupDao(this);
		return messageDao;
	}
	
	public MessageTable getProfileDao() {
		if(profileDao == null)
			profileDao = new MessageTable(this);
		return profileDao;
	}
	
	public ReadReceiptTable getReadReceiptDao() {
		if(readReceiptDao == null)
			readReceiptDao = new ReadReceiptTable(this);
		return readReceiptDao;
	}
}
