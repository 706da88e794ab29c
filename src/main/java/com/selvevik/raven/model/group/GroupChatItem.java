package com.selvevik.raven.model.group;

import com.selvevik.raven.model.ConversationListItem;

/**
 * Group row in the conversation list, adding the group name and unread count to the base item.
 */
public class GroupChatItem extends ConversationListItem {

    public String groupName;
    public int unreadCount;
    public String lastMessageSenderName;
    /** The own join status in the group (0 joined, 1 invited, -1 being created, ...). */
    public int joinStatus;

    /**
     * Builds on the base item's text and appends only the group fields.
     */
    @Override
    public String toString() {
        return super.toString() + ", groupName='" + groupName +  "', lastMessageSenderName='" + lastMessageSenderName;
    }
}
