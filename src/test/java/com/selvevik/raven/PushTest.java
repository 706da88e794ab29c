/*
 * Drives the app's Firebase services and activities inside Robolectric against one shared stub
 * server. Each test picks fresh phone numbers from n and signs users in through TestBackend, the
 * welcome screen or PlainClient. It then feeds the app's services as the system would (token
 * refresh, incoming push) and checks the outcome on the server, in the notification manager or in
 * the started intents. push builds the service intent from name, value pairs, and tap fires a
 * notification's content intent and returns the activity it started.
 */
package com.selvevik.raven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.chat.GroupChatActivity;
import com.selvevik.raven.chat.PrivateChatActivity;
import com.selvevik.raven.contact.ContactGroupInviteActivity;
import com.selvevik.raven.contact.PhoneBook;
import com.selvevik.raven.firebase.FirebaseInstanceIDService;
import com.selvevik.raven.firebase.FirebaseMessageService;
import com.selvevik.stubserver.StubServer;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Push messages, token refresh and the layout browser, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Per-test suffix, so phone numbers and lounge ids differ between tests that share one server.
     */
    long n;

    @BeforeClass
    public static void startServer() throws Exception {
        TestBackend.server();
    }

    @Before
    public void freshApp() throws Exception {
        // The remainder keeps at most six digits, e.g. 123456 gives phone +4781123456.
        n = System.nanoTime() % 1000000;
        PhoneBook.install();
        // Granted up front; StartAndSignInTest shows that a denied contacts permission stops
        // sign-in at a toast.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
    }

    /** The device token the stub server holds for the phone number. */
    static String deviceTokenOnServer(String phone) throws Exception {
        // Reads the server's private map by reflection; the lookup key is the phone number, so
        // user is null and the next line throws NullPointerException until that number has signed
        // in.
        Field users = StubServer.class.getDeclaredField("usersById");
        users.setAccessible(true);
        Object user = ((Map<?, ?>) users.get(TestBackend.server())).get(phone);
        Field token = user.getClass().getDeclaredField("deviceToken");
        token.setAccessible(true);
        return (String) token.get(user);
    }

    static void refreshToken() {
        // Creates the instance-ID service and delivers the token-refresh action with flags 0 and
        // start id 1, as a system start would.
        Robolectric.buildService(FirebaseInstanceIDService.class,
                new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
    }

    static void push(String... data) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < data.length; i += 2) {
            bundle.putString(data[i], data[i + 1]);
        }
        // Same as refreshToken, but the bundle travels as the intent's extras.
        Robolectric.buildService(FirebaseMessageService.class,
                new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtras(bundle)).create().startCommand(0, 1);
    }

    static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The sender's contact row, named as the phone book names it. */
    static void senderInThePhoneBook(PlainClient sender) {
        // The row is stored with name Bob and then given alias Bobby; the notification titles
        // asserted below expect Bobby, the alias, not the name.
        MessengerApplication.getInstance().getDataManager().getContactsDao().insertBasic(sender.userId, sender.phone, "Bob");
        MessengerApplication.getInstance().getDataManager().getContactsDao().updateAlias(sender.userId, "Bobby");
    }

    /** Taps the notification: the activity its content intent starts. */
    static Intent tap(Notification notification) throws Exception {
        notification.contentIntent.send();
        // Sending the PendingIntent records the start on the application shadow, so the result is
        // read there rather than on an activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void tokenRefreshBeforeAndAfterSignInEndsOnTheServer() throws Exception {
        // Read once before any refresh and compared twice later, so both sign-ins are expected to
        // carry this same device token.
        String token = FirebaseInstanceId.getInstance().getToken();
        // before sign-in the token is kept; signing in sends it
        refreshToken();
        String phone = "+4781" + n;
        StartAndSignInTest.signInFromWelcome(phone);
        assertTrue(TestBackend.waitFor(() -> token.equals(deviceTokenOnServer(phone))));

        // a refresh after sign-in goes to the server at once
        PlainClient later = TestBackend.signIn("+4782" + n, "Lea");
        // A second number has just signed in through TestBackend; this refresh alone must now put
        // the token on the server for it.
        refreshToken();
        assertTrue(TestBackend.waitFor(() -> token.equals(deviceTokenOnServer(later.phone))));
    }

    @Test
    public void privateAndGroupPushesShowNotificationsThatOpenTheChatAndOthersShowNothing() throws Exception {
        PlainClient me = TestBackend.signIn("+4783" + n, "Me");
        PlainClient bob = new PlainClient(TestBackend.server(), "+4784" + n, "Bob");
        senderInThePhoneBook(bob);

        push("receiverId", me.userId, "loungeId", "p" + n, "contactId", bob.userId, "message", "{\"text\":\"Hi\",\"type\":0}");
        // Notifications are looked up by the lounge id's hashCode, so each lounge keeps one
        // notification id.
        Notification chat = shadowOf(notifications()).getNotification(("p" + n).hashCode());
        assertEquals("Bobby", chat.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Hi", chat.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent opened = tap(chat);
        assertEquals(PrivateChatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(bob.userId, opened.getStringExtra("contactId"));
        assertEquals("p" + n, opened.getStringExtra("loungeId"));

        // a group that the group sync has not stored yet
        push("receiverId", me.userId, "loungeId", "g" + n, "contactId", bob.userId, "isGroup", "true",
                "groupName", "Friends", "message", "{\"text\":\"Hello all\",\"type\":0}");
        // The group title is groupName, and the text is prefixed with the sender's alias and a
        // colon, e.g. Bobby: Hello all.
        Notification group = shadowOf(notifications()).getNotification(("g" + n).hashCode());
        assertEquals("Friends", group.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Bobby: Hello all", group.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        opened = tap(group);
        assertEquals(GroupChatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("g" + n, opened.getStringExtra("loungeId"));

        // receiverId names Bob, not the signed-in user, so no notification is made; the count of 2
        // is the private and group ones above.
        push("receiverId", bob.userId, "loungeId", "q" + n, "contactId", bob.userId, "message", "{\"text\":\"Not mine\",\"type\":0}");
        assertNull(shadowOf(notifications()).getNotification(("q" + n).hashCode()));
        assertEquals(2, shadowOf(notifications()).getAllNotifications().size());
    }

    @Test
    public void forceUpdatePushBringsTheUpdateDialog() throws Exception {
        PlainClient me = TestBackend.signIn("+4785" + n, "Me");
        PlainClient bob = new PlainClient(TestBackend.server(), "+4786" + n, "Bob");
        senderInThePhoneBook(bob);

        // Same private push, but forceUpdate makes the tap open MainActivity with force_update set
        // instead of the chat.
        push("receiverId", me.userId, "loungeId", "p" + n, "contactId", bob.userId, "forceUpdate", "true",
                "message", "{\"text\":\"Update\",\"type\":0}");
        Intent opened = tap(shadowOf(notifications()).getNotification(("p" + n).hashCode()));
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("force_update", false));

        // Starting MainActivity with the tapped intent shows the update dialog, which the user
        // cannot dismiss.
        Robolectric.buildActivity(MainActivity.class, opened).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void viewActivityOpensTheLayoutsItsButtonsName() throws Exception {
        ViewActivity browser = Robolectric.buildActivity(ViewActivity.class).setup().get();
        Button welcome = (Button) StartAndSignInTest.findByText(browser.getWindow().getDecorView(), browser.getString(R.string.view_welcome));
        // Clicking the welcome button opens ViewActivity again; the new instance, built from that
        // intent, shows the sign-in layout.
        welcome.performClick();
        Intent next = shadowOf(browser).getNextStartedActivity();
        assertEquals(ViewActivity.class.getName(), next.getComponent().getClassName());

        ViewActivity shown = Robolectric.buildActivity(ViewActivity.class, next).setup().get();
        assertNotNull(shown.findViewById(R.id.sign_in_button));

        // the contact list opens with no group and lists the signed-in user's contacts
        TestBackend.signIn("+4785" + n, "Me");
        // Written straight into the local contacts table, with the number also used as its id and
        // Bobby as alias.
        MessengerApplication.getInstance().getDataManager().getContactsDao()
                .insertOrReplace("+4786" + n, null, "+4786" + n, "Bob", "Bobby", "", 0, true, true);
        StartAndSignInTest.findByText(browser.getWindow().getDecorView(), browser.getString(R.string.view_contact_list)).performClick();
        ContactGroupInviteActivity contacts = Robolectric.buildActivity(ContactGroupInviteActivity.class,
                shadowOf(browser).getNextStartedActivity()).setup().visible().get();
        RecyclerView list = contacts.findViewById(R.id.rv_contacts);
        // The list fills later, so the check polls until TestBackend.text of the list holds Bobby
        // followed by |.
        assertTrue(TestBackend.waitFor(() -> TestBackend.text(list).contains("Bobby|")));
    }
}
