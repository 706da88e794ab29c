/*
 * Robolectric test of a group's unread count kept by the group DAO: two messages from another user
 * raise it to two, and the user's own message resets it to zero.
 */
package com.selvevik.raven.database;

import com.selvevik.raven.app.MessengerApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The unread count that the group list's badges and the notifications read.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void eachMessageFromOthersAddsOneUnreadAndTheOwnMessageClearsThem() {
        DatabaseHelper db = MessengerApplication.getInstance().getDataManager();
        db.getGroupDao().insertGroup("g1", "Hikers", null, "u2", "u2", 7L, 0);

        db.getGroupDao().updateLastMessage("g1", "Bob: hello", 100L, 0, 1, "g-m1", "u2", "Bob");
        db.getGroupDao().updateLastMessage("g1", "Bob: again", 101L, 0, 1, "g-m2", "u2", "Bob");
        // One group row and two updates by "u2", each adding one: 0 + 1 + 1 = 2.
        assertEquals(2, db.getGroupDao().getUnreadCount("g1"));

        db.getGroupDao().updateLastMessageClearUnread("g1", "hi", 102L, 0, 0, "g-m3", "u1");
        assertEquals(0, db.getGroupDao().getUnreadCount("g1"));
    }
}
