package com.selvevik.raven.database;

import android.content.Context;

import com.selvevik.raven.database2.ContactsDao;
import com.selvevik.raven.database2.GroupDao;
import com.selvevik.raven.database2.MessageTable;
import com.selvevik.raven.database2.ParticipantDao;
import com.selvevik.raven.database.legacy.ContactStore;
import com.selvevik.raven.database.legacy.GroupStore;
import com.selvevik.raven.database.legacy.MessageStore;
import com.selvevik.raven.database.legacy.ParticipantStore;

/**
 * Variant for devices below API 11: overrides four DAO getters with legacy stores, and keeps the
 * inherited onCreate tables and the base profile and read receipt DAOs.
 */
public class LegacyDatabaseHelper extends DatabaseHelper {
	/**
	 * Kept apart from the parent's caches, so the base DAOs for these four getters are never built
	 * on this helper.
	 */
	private static ContactStore legacyContactsDao;
	private static ParticipantStore legacyLoungeDao;
	private static GroupStore legacyMessageDao;
	private static MessageStore legacyParticipantDao;
	
	
	protected LegacyDatabaseHelper(Context context) {
		super(context);
	}

	@Override
	public MessageTable getParticipantDao() {
		if(legacyParticipantDao == null)
			legacyParticipantDao = new MessageStore(this);
		return legacyParticipantDao;
	}

	@Override
	public ContactsDao getContactsDao() {
		if(legacyContactsDao == null)
			legacyContactsDao = new ContactStore(this);
		return legacyContactsDao;
	}
	
	@Override
	public GroupDao getMessageDao() {
		if(legacyMessageDao == null)
			legacyMessageDao = new GroupStore(this);
		return legacyMessageDao;
	}

	@Override
	public ParticipantDao getLoungeDao() {
		if(legacyLoungeDao == null)
			legacyLoungeDao = new ParticipantStore(this);
		return legacyLoungeDao;
	}
}
