package com.selvevik.raven.model.modelprofile;

import com.selvevik.raven.model.Contact;

/**
 * One receiver's receipt of a message; contact is a direct reference, not a copy.
 */
public class ProfileRecord {
    public String loungeId;
    public String receiverId;
    public String messageId;
    public Contact contact;
    public long receivedTime;
    public long seenTime;
}
