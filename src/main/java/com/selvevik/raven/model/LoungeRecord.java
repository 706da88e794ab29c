package com.selvevik.raven.model;

/**
 * One row of the MessageStatuses table: when a receiver got a message and when they saw it.
 */
public class LoungeRecord {
    public String loungeId;
    public String messageId;
    public String receiverId;
    public long receivedTime;
    public long seenTime;
}
