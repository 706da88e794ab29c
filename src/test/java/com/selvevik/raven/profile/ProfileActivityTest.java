package com.selvevik.raven.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.selvevik.raven.EditTextActivity;
import com.selvevik.raven.PlainClient;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.broadcast.MessengerBroadcasts;
import com.selvevik.raven.database2.ContactsDao;
import com.selvevik.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

/**
 * Profile (issue 13): the own profile's name and status change on the server and on screen; another
 * user's profile shows their details and follows their changes live.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    static StubServer server;
    static int users;
    PlainClient me;
    ContactsDao contacts;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        server.pointAppHere();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Before
    public void signIn() throws Exception {
        me = new PlainClient(server, "+479000000" + users++, "Ada");
        MessengerApplication app = MessengerApplication.getInstance();
        app.getUserData().setUserId(me.userId);
        app.getUserData().setAccessToken(me.accessToken);
        contacts = app.getDataManager().getContactsDao();
        contacts.insertBasic(me.userId, me.phone, "Ada");
    }

    private static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // and the bindings that the change asked for
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ProfileActivity open(String contactId) {
        Intent intent = new Intent().putExtra("contactId", contactId);
        return Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
    }

    @Test
    public void ownNameAndStatusChangeOnServerAndScreen() throws Exception {
        final ProfileActivity activity = open(me.userId);
        assertEquals("Ada", activity.binding.collapsingToolbar.getTitle().toString());
        assertEquals(me.phone, activity.binding.phoneNumberHolder.tvPhoneNumber.getText().toString());
        // no "add to contacts" on the own profile
        assertEquals(View.GONE, activity.binding.profileCard.getVisibility());

        ShadowActivity shadow = shadowOf(activity);
        activity.binding.toolbar.performClick();
        Intent editName = shadow.getNextStartedActivityForResult().intent;
        assertEquals(EditTextActivity.class.getName(), editName.getComponent().getClassName());

        // an empty name is refused: nothing is sent
        shadow.receiveResult(editName, Activity.RESULT_OK, new Intent().putExtra("newText", "  "));
        shadow.receiveResult(editName, Activity.RESULT_OK, new Intent().putExtra("newText", "Ada Lovelace"));
        waitUntil(() -> "Ada Lovelace".equals(contacts.getContact(me.userId).name));
        assertEquals("Ada Lovelace", contacts.getContact(me.userId).name);
        assertEquals("Ada Lovelace", activity.binding.collapsingToolbar.getTitle().toString());

        activity.binding.statusHolder.profileStatus.performClick();
        Intent editStatus = shadow.getNextStartedActivityForResult().intent;
        assertEquals(EditProfileStatusActivity.class.getName(), editStatus.getComponent().getClassName());
        shadow.receiveResult(editStatus, Activity.RESULT_OK, new Intent().putExtra("status", "At work"));
        waitUntil(() -> "At work".equals(contacts.getContact(me.userId).status));
        assertEquals("At work", contacts.getContact(me.userId).status);
        assertEquals("At work", activity.binding.statusHolder.tvStatusValue.getText().toString());
    }

    @Test
    public void anotherUsersProfileFollowsTheirChanges() throws Exception {
        PlainClient other = new PlainClient(server, "+479000000" + users++, "Bob");
        contacts.insertBasic(other.userId, other.phone, "Bob");
        ProfileActivity activity = open(other.userId);
        assertEquals("Bob", activity.binding.collapsingToolbar.getTitle().toString());
        // not in the phone book yet: "add to contacts" shows and opens the insert screen
        assertEquals(View.VISIBLE, activity.binding.profileCard.getVisibility());
        activity.binding.addToContactsButton.performClick();
        assertEquals(Intent.ACTION_INSERT, shadowOf(activity).getNextStartedActivity().getAction());

        MessengerBroadcasts.sendContactStatus(activity, other.userId, "Sleeping", System.currentTimeMillis() * 1000000L);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sleeping", activity.binding.statusHolder.tvStatusValue.getText().toString());
    }
}
