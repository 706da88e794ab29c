/*
 * Each of the four getters here builds a store from the legacy package on its first call and
 * caches it in a static field of this class. That store is then returned in place of the
 * base-class object. Callers going through these getters therefore never receive the base objects
 * for messages, contacts, groups or participants.
 */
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
 * inherited onCreate tables and the base message status and phone normalization tables.
 */
public class LegacyDatabaseHelper extends DatabaseHelper {
	/**
	 * Kept apart from the base-class fields. Each store is returned through a base return type, so
	 * each must extend the matching database2 class.
	 */
	private static ContactStore legacyContactsDao;
	private static ParticipantStore legacyParticipantDao;
	private static GroupStore legacyGroupDao;
	private static MessageStore legacyMessageTable;
	
	
	/**
	 * Protected, so instances come only from this package or from subclasses, in practice through
	 * DatabaseHelper.getInstance.
	 */
	protected LegacyDatabaseHelper(Context context) {
		super(context);
	}

	@Override
	public MessageTable getMessageTable() {
		if(legacyMessageTable == null)
			legacyMessageTable = new MessageStore(this);
		return legacyMessageTable;
	}

	@Override
	public ContactsDao getContactsDao() {
		if(legacyContactsDao == null)
			legacyContactsDao = new ContactStore(this);
		return legacyContactsDao;
	}
	
	@Override
	public GroupDao getGroupDao() {
		if(legacyGroupDao == null)
			legacyGroupDao = new GroupStore(this);
		return legacyGroupDao;
	}

	@Override
	public ParticipantDao getParticipantDao() {
		if(legacyParticipantDao == null)
			legacyParticipantDao = new ParticipantStore(this);
		return legacyParticipantDao;
	}
}
