/*
 * Abstract row of a conversation list: the lounge it belongs to, a summary of its last message
 * (sender, time, type, status, id, content), the unread count and a photo, all held in public
 * fields with no checks. toString joins every field into one debug string that subclasses extend.
 */
package com.selvevik.raven.model;

public abstract class ConversationListItem {
    public String loungeId;
    public String lastMessageSenderId;
    public long lastMessageTime;
    public int lastMessageType;
    public int lastMessageStatus;
    public String lastMessageId;
    public int unreadMessageCount;
    public String lastMessageContent;
    public String photo;

    @Override
    public String toString() {
        return "PrivateConversationListItem - " +
                "loungeId='" + loungeId + '\'' +
                ", lastMessageSenderId='" + lastMessageSenderId + '\'' +
                ", lastMessageContent='" + lastMessageContent + "\'" +
                ", lastMessageTime=" + lastMessageTime + '\'' +
                ", lastMessageType=" + lastMessageType + '\'' +
                ", lastMessageStatus=" + lastMessageStatus + '\'' +
                ", lastMessageId='" + lastMessageId + '\'' +
                ", unreadMessageCount=" + unreadMessageCount + '\'' +
                ", photo='" + photo + '\'';
    }
}
