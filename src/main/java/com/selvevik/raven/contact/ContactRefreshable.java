package com.selvevik.raven.contact;

/**
 * Observer of ContactListAdapter2 that is told when the phone book can't be read (no READ_CONTACTS
 * permission), so the screen can ask for it and load again.
 */
public interface ContactRefreshable {

    void refreshContacts();
}
