package com.selvevik.raven.model;

/**
 * One row of the Contacts table as ContactsDao reads it; plain public fields, no checks.
 */
public class Contact {
    public String contactId;
    public String loungeId;
    public String phoneNumber;
    public String name;
    public String alias;
    public String status;
    public long statusUpdateTime;
    public boolean isOnline;
    public long lastSeen;
    public String profilePhoto;
    public long updateTime;
    public long deleteTime;
    public boolean inContactList;
    public boolean isActive;

    /** What the invite search field matches and shows: the phone book name, else the own name. */
    @Override
    public String toString() {
        return alias != null ? alias : name != null ? name : contactId;
    }
}
