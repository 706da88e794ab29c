package com.selvevik.raven.model.group;

/**
 * One row of the Participants table: a contact's role in a lounge.
 */
public class GroupRecord {
    public String contactId;
    public String loungeId;
    public int role;
    public long joinedTime;
    public long leftTime;
}
