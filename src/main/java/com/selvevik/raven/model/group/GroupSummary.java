package com.selvevik.raven.model.group;

/**
 * Plain data holder for one row of a group list; its fields are set directly, with no checks.
 */
public class GroupSummary {
    public String groupId;
    public String groupName;
    public String avatarUrl;
    public int memberCount;
    public int unreadCount;
    public long createdAt;
    public long updatedAt;
    public String inviterId;
    public String lastSenderName;
    public long lastMessageTime;
    public boolean muted;
}
