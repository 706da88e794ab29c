package com.selvevik.raven.model.group;

/**
 * Plain member data holder; a participant row with its contact's columns.
 */
public class GroupMemberInfo {

    public String contactId;

    public String status;

    public boolean inContactList;

    public String name;

    public String profilePhoto;

    public int role;

    public String alias;

}
