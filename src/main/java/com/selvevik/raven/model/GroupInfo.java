package com.selvevik.raven.model;

/**
 * A contact as a group invite candidate, with its role in the group; plain public fields, no checks.
 */
public class GroupInfo {
    public String contactId;
    public String alias;
    public String status;
    public String profilePhoto;
    public int role;
}
