package com.selvevik.raven.contact;

/**
 * Observer of ContactListDataSource that is told when the phone book can't be read (no READ_CONTACTS
 * permission), so the screen can ask for it and load again.
 */
public interface ContactRefreshable {

    void refreshContacts();
}
