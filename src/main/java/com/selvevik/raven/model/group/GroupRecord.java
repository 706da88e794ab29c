package com.selvevik.raven.model.group;

/**
 * Plain group data holder; count is not tied to any member list.
 */
public class GroupRecord {
    public String name;
    public String photoUrl;
    public int count;
    public long createdAt;
    public long updatedAt;
}
