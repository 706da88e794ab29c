package com.selvevik.raven.model;

/**
 * Plain holder for a group's display data, with public fields and no checks.
 */
public class GroupInfo {
    public String name;
    public String photo;
    public String creatorId;
    public String subject;
    public int memberCount;
}
