package com.selvevik.raven.database;

import android.content.Context;

import com.selvevik.raven.database2.ContactsDao;
import com.selvevik.raven.database2.GroupDao;
import com.selvevik.raven.database.dao.LoungeDao;
import com.selvevik.raven.database2.ParticipantDao;
import com.selvevik.raven.database.legacy.LegacyContactStore;
import com.selvevik.raven.database.legacy.LegacyMessageStore;
import com.selvevik.raven.database.legacy.LegacyParticipantStore;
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
	private static ParticipantStore legacyContactsDao;
	private static LegacyParticipantStore legacyLoungeDao;
	private static LegacyMessageStore legacyMessageDao;
	private static LegacyContactStore legacyParticipantDao;
	
	
	protected LegacyDatabaseHelper(Context context) {
		super(context);
	}

	@Override
	public ParticipantDao getParticipantDao() {
		if(legacyParticipantDao == null)
			legacyParticipantDao = new LegacyContactStore(this);
		return legacyParticipantDao;
	}

	@Override
	public ContactsDao getContactsDao() {
		if(legacyContactsDao == null)
			legacyContactsDao = new ParticipantStore(this);
		return legacyContactsDao;
	}
	
	@Override
	public GroupDao getMessageDao() {
		if(legacyMessageDao == null)
			legacyMessageDao = new LegacyMessageStore(this);
		return legacyMessageDao;
	}

	@Override
	public LoungeDao getLoungeDao() {
		if(legacyLoungeDao == null)
			legacyLoungeDao = new LegacyParticipantStore(this);
		return legacyLoungeDao;
	}
}
