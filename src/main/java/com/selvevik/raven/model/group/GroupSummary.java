/*
 * Public-field record of one group's list state: its identity, name, photo, join and mute status,
 * timestamps, inviter and creator.
 */
package com.selvevik.raven.model.group;

public class GroupSummary {
    public String groupId;
    public String groupName;
    public String photo;
    public int joinStatus;
    public int muteTime;
    public long deleteTime;
    public long updateTime;
    public String inviterId;
    public String createdBy;
    public long createTime;
    public boolean showNotifications;
}
