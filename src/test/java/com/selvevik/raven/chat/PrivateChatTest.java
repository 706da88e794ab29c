/*
 * End-to-end tests of the private chat screen, driven through the real UI under Robolectric
 * against the shared stub server. Before each test, signIn builds the full setup: a signed-in app
 * user, Bob and Carol as connected plain clients listed in a stub phone book, the BMS service
 * bound by hand, and the main screen reached through the launcher. Helpers then tap views as a
 * user would (openChatWith, type, choose). Bob's client reads what the app sends and answers with
 * receipts or messages. Checks read both the message table and the rows of the chat's
 * RecyclerView, pumping the main looper through TestBackend.waitFor.
 */
package com.selvevik.raven.chat;

import static com.selvevik.raven.TestBackend.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selvevik.raven.MainActivity;
import com.selvevik.raven.PlainClient;
import com.selvevik.raven.R;
import com.selvevik.raven.TestBackend;
import com.selvevik.raven.WelcomeActivity;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.bms.MessageFactory;
import com.selvevik.raven.bms.MessengerBMSService;
import com.selvevik.raven.contact.ContactListFragment;
import com.selvevik.raven.contact.PhoneBook;
import com.selvevik.raven.messagedetail.MessageDetailActivity;
import com.selvevik.raven.model.chat.Message;
import com.selvevik.raven.settings.SettingsActivity;
import com.selvevik.raven.util.ChatUtils;
import com.selvevik.raven.util.ConversationListFragment;

import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVibrator;

/**
 * The private chat from the app's start: the signed-in user opens the chat with Bob from
 * the contacts tab; Bob (and Carol, for forwarding) are plain clients of the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatTest {

    MessengerApplication app;
    PlainClient me;
    PlainClient bob;
    PlainClient carol;
    /**
     * Destroyed in close; resendAfterTheServerWasAwaySendsTheFailedMessage also destroys it
     * partway through.
     */
    ServiceController<MessengerBMSService> bms;
    MainActivity main;
    /**
     * Kept so tests can drive the chat's lifecycle: pause and resume, stop and destroy, recreate.
     */
    ActivityController<PrivateChatActivity> chatController;
    PrivateChatActivity chat;

    @BeforeClass
    public static void startServer() throws Exception {
        // Also points the app's host settings at the server before any test runs.
        TestBackend.server();
    }

    @Before
    public void signIn() throws Exception {
        app = MessengerApplication.getInstance();
        // One suffix for all three numbers keeps them apart within a test and from earlier tests
        // on the same server; for example, n = 42 gives +478042, +478142 and +478242.
        long n = System.nanoTime() % 1000000;
        me = TestBackend.signIn("+4780" + n, "Me");
        // connect opens the client's socket so it can read what the app sends.
        bob = new PlainClient(TestBackend.server(), "+4781" + n, "Bob").connect();
        carol = new PlainClient(TestBackend.server(), "+4782" + n, "Carol").connect();
        // install comes before add; the names given here are the ones rowWith looks for later.
        PhoneBook.install();
        PhoneBook.add("Bob", bob.phone);
        PhoneBook.add("Carol", carol.phone);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // After signIn, which stored the BMS token, and before the main screen, as connectBms
        // requires.
        bms = TestBackend.connectBms();

        // the app's start: the launcher hands a signed-in user on to the main screen
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Robolectric starts no activity itself, so the intent WelcomeActivity started is replayed
        // to build MainActivity.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().visible().get();
        ContactListFragment contacts = fragment(main, ContactListFragment.class);
        // Two contact rows (Bob and Carol) and a non-null binder mean the list and the service
        // link are both ready before any tap.
        assertTrue(TestBackend.waitFor(() -> contacts.getRecyclerView() != null && contacts.getRecyclerView().getChildCount() == 2
                && app.getBmsBinder() != null));
    }

    @After
    public void close() {
        // Each test creates its own service and clients in signIn; they are released here so none
        // carry over.
        bms.destroy();
        bob.close();
        carol.close();
    }

    /** Taps the contact in the contacts tab and opens the chat the tap starts. */
    void openChatWith(String name) throws Exception {
        // The click starts the chat, and the intent is then taken from the main activity's shadow.
        rowWith(fragment(main, ContactListFragment.class).getRecyclerView(), name).performClick();
        chatController = Robolectric.buildActivity(PrivateChatActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible();
        chat = chatController.get();
        // type and rowWith need the input field and the chat fragment's list, which exist only
        // some time after setup.
        assertTrue(TestBackend.waitFor(() -> chat.findViewById(R.id.et_message) != null && list(chat) != null));
    }

    /** Types the text and taps send; returns the message as the other side receives it. */
    JsonObject send(String text) throws Exception {
        type(text);
        // nextText skips Bob's receipt frames, so the caller gets the message itself.
        return nextText(bob);
    }

    /** Types the text into the input bar and taps send. */
    void type(String text) {
        ((EditText) chat.findViewById(R.id.et_message)).setText(text);
        ((ViewGroup) chat.findViewById(R.id.et_message).getParent()).getChildAt(1).performClick();
    }

    /**
     * Receipts have content type -1; the loop drops them and returns the first other frame.
     */
    static JsonObject nextText(PlainClient client) throws InterruptedException {
        JsonObject frame;
        // Also stops on a null frame, so a missing message yields null instead of an endless loop.
        while ((frame = client.next("transmit")) != null && PlainClient.content(frame).get("type").getAsInt() == -1) {
            // a receipt
        }
        return frame;
    }

    /**
     * A plain text message's content: type 0 plus the text.
     */
    static JsonObject text(String text) {
        JsonObject content = new JsonObject();
        content.addProperty("type", 0);
        content.addProperty("text", text);
        return content;
    }

    /** The other side's receipt, as chat.md §5 gives it: status 2 delivered, 3 seen. */
    void receipt(PlainClient from, String messageId, int status) {
        JsonObject content = new JsonObject();
        content.addProperty("type", -1);
        // localId names the acknowledged message by the id Bob received.
        content.addProperty("localId", messageId);
        content.addProperty("status", status);
        // A fresh random id for each receipt, so two receipts for one message never share an id.
        from.transmit(chat.loungeId, UUID.randomUUID().toString(), content, false);
    }

    Message stored(String messageId) {
        return app.getDataManager().getMessageTable().getMessage(chat.loungeId, messageId);
    }

    /** The stored status and the tick of the bubble reach the given ones. */
    void assertTick(String text, String messageId, int status, int icon) throws Exception {
        // The database and the bubble must both agree; the text and status in the failure message
        // show which step stalled.
        assertTrue(text + " " + status, TestBackend.waitFor(() -> stored(messageId).getStatus() == status
                && rowWith(list(chat), text) != null && tickOf(rowWith(list(chat), text)) == icon));
    }

    int tickOf(View row) {
        TextView statusText = ((TextViewHolder) list(chat).getChildViewHolder(row)).binding.statusText;
        // Index 2 of getCompoundDrawables is the right-hand drawable (left, top, right, bottom);
        // its source resource id is compared against the R.drawable ids.
        return shadowOf(statusText.getCompoundDrawables()[2]).getCreatedFromResId();
    }

    /** Long-presses the row and picks the action of the menu. */
    void choose(View row, int action) {
        row.performLongClick();
        // The long press opens a list dialog; the action is found by its label, not by its
        // position.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (app.getString(action).equals(items.getAdapter().getItem(i).toString())) {
                // The view may be null here; position and id are both i.
                items.performItemClick(null, i, i);
                return;
            }
        }
        // Fails with the label when the menu lacks that action.
        fail("no " + app.getString(action));
    }

    static RecyclerView list(PrivateChatActivity activity) {
        // Null until the fragment is attached, which the waits above rely on.
        ChatFragment fragment = (ChatFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        return fragment == null ? null : fragment.getRecyclerView();
    }

    static View rowWith(RecyclerView list, String text) {
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            // The "|" from TestBackend.text ends each TextView's text, so "one" does not match a
            // row showing "one more".
            if (TestBackend.text(list.getChildAt(i)).contains(text + "|")) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void sentMessagesGoFromSentToDeliveredToSeen() throws Exception {
        openChatWith("Bob");
        // Online because Bob's client holds an open socket.
        assertEquals(app.getString(R.string.online), ((TextView) chat.findViewById(R.id.tv_subtitle)).getText().toString());

        // an empty message is not sent: Bob's first message is "one"
        type("   ");
        // Each message passes through 1 sent, 2 delivered and 3 seen, with a distinct tick at each
        // step.
        for (String text : new String[] {"one", "two"}) {
            JsonObject relayed = send(text);
            assertEquals(text, PlainClient.content(relayed).get("text").getAsString());
            // The id Bob received is the stored one, so it serves both the receipt and the stored
            // lookup.
            String id = relayed.get("messageId").getAsString();
            assertTick(text, id, 1, R.drawable.ic_done_white);
            receipt(bob, id, 2);
            assertTick(text, id, 2, R.drawable.ic_done_all_white);
            receipt(bob, id, 3);
            assertTick(text, id, 3, R.drawable.ic_done_all_received);
        }
        // Exactly two rows: the whitespace-only input stored nothing.
        assertEquals(2, app.getDataManager().getMessageTable().getMessages(chat.loungeId, 10, 0).size());
    }

    @Test
    public void messageFromTheOtherSideShowsInTheChatOrRaisesANotification() throws Exception {
        openChatWith("Bob");
        // Bob writes while the chat is open.
        bob.transmit(chat.loungeId, "b-1", text("hi there"), true);
        assertTrue(TestBackend.waitFor(() -> rowWith(list(chat), "hi there") != null));
        // delivered on arrival, seen once shown
        assertEquals(2, PlainClient.content(bob.next("transmit")).get("status").getAsInt());
        assertEquals(3, PlainClient.content(bob.next("transmit")).get("status").getAsInt());

        // With the chat screen gone, the next message has no open chat to show in.
        chatController.pause().stop().destroy();
        bob.transmit(chat.loungeId, "b-2", text("are you there?"), true);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification, for the one message sent after closing.
        assertTrue(TestBackend.waitFor(() -> shadowOf(notifications).size() == 1));
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // Replays the notification's intent, as a tap on it would.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        PrivateChatActivity opened = Robolectric.buildActivity(PrivateChatActivity.class, open).setup().visible().get();
        assertTrue(TestBackend.waitFor(() -> rowWith(list(opened), "are you there?") != null));
        // The reopened chat belongs to Bob.
        assertEquals(bob.userId, opened.contactId);
    }

    /** Opens the settings from the main menu and taps the vibration switch, the second one. */
    void tapVibrationSwitch() throws Exception {
        ((Toolbar) main.findViewById(R.id.tb_main)).getMenu().performIdentifierAction(R.id.action_settings, 0);
        // The menu action starts SettingsActivity, which is built from the intent main recorded.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        RecyclerView switches = ((PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings_container)).getListView();
        // Waits for both switch rows to be bound before tapping index 1.
        assertTrue(TestBackend.waitFor(() -> switches.getChildCount() == 2));
        switches.getChildAt(1).performClick();
    }

    @Test
    public void aMessageFromTheOtherSideVibratesOnlyWithTheVibrationSwitchOn() throws Exception {
        openChatWith("Bob");
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // The first tap switches vibration on, from its starting state.
        tapVibrationSwitch();
        bob.transmit(chat.loungeId, "b-1", text("buzz"), true);
        // A message from Bob now vibrates for 500 ms.
        assertTrue(TestBackend.waitFor(() -> shadowOf(vibrator).getMilliseconds() == 500));

        // Clears the recorded duration, so the check of 0 below only sees the second message.
        ShadowVibrator.reset();
        tapVibrationSwitch();
        bob.transmit(chat.loungeId, "b-2", text("quiet"), true);
        // The row's arrival shows the message was handled before the check that nothing vibrated.
        assertTrue(TestBackend.waitFor(() -> rowWith(list(chat), "quiet") != null));
        assertEquals(0, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() throws Exception {
        openChatWith("Bob");
        // send also waits until Bob has received it.
        send("copy me");
        assertTrue(TestBackend.waitFor(() -> rowWith(list(chat), "copy me") != null));
        choose(rowWith(list(chat), "copy me"), R.string.copy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copy me", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void deleteRemovesTheMessageAfterConfirming() throws Exception {
        openChatWith("Bob");
        send("delete me");
        assertTrue(TestBackend.waitFor(() -> rowWith(list(chat), "delete me") != null));
        choose(rowWith(list(chat), "delete me"), R.string.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestBackend.waitFor(() -> rowWith(list(chat), "delete me") == null));
        // Gone from the message table too, not only from the list.
        assertTrue(app.getDataManager().getMessageTable().getMessages(chat.loungeId, 10, 0).isEmpty());
    }

    @Test
    public void forwardSendsTheMessageToTheChosenChat() throws Exception {
        // Carol wrote earlier, so she is in the conversations list
        String carolLounge = carol.post("chat/withUser", "withId", me.userId).get("loungeId").getAsString();
        carol.transmit(carolLounge, "c-1", text("hello from carol"), true);
        // Stored only after the app handles it, which lets Carol's row appear in the forward
        // picker.
        assertTrue(TestBackend.waitFor(() -> !app.getDataManager().getMessageTable().getMessages(carolLounge, 10, 0).isEmpty()));

        openChatWith("Bob");
        send("pass it on");
        assertTrue(TestBackend.waitFor(() -> rowWith(list(chat), "pass it on") != null));
        choose(rowWith(list(chat), "pass it on"), R.string.forward);
        // Choosing forward starts the picker, which is built from the chat's recorded intent.
        ForwardMessageActivity forward = Robolectric.buildActivity(ForwardMessageActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().visible().get();
        ConversationListFragment chats = fragment(forward, ConversationListFragment.class);
        assertTrue(TestBackend.waitFor(() -> rowWith(chats.getRecyclerView(), "Carol") != null));
        rowWith(chats.getRecyclerView(), "Carol").performClick();

        // Carol's socket is read only after the chat that the pick starts is built and shown.
        Robolectric.buildActivity(PrivateChatActivity.class, shadowOf(forward).getNextStartedActivity()).setup().visible();
        JsonObject forwarded = nextText(carol);
        assertEquals("pass it on", PlainClient.content(forwarded).get("text").getAsString());
        // It goes to Carol's lounge, not to Bob's.
        assertEquals(carolLounge, forwarded.get("channelId").getAsString());
    }

    @Test
    public void aForwardWaitingForAnUnknownContactSurvivesARecreation() throws Exception {
        // Dave is created and closed within this test, not in signIn and close.
        PlainClient dave = new PlainClient(TestBackend.server(), "+4783" + System.nanoTime() % 1000000, "Dave").connect();
        String daveLounge = dave.post("chat/withUser", "withId", me.userId).get("loungeId").getAsString();
        // Dave is no contact yet: the chat waits for him with the forward, and the screen turns
        PrivateChatActivity.startForwarding(main, dave.userId, daveLounge, MessageFactory.createTextMessage("pass it on", "elsewhere"));
        chatController = Robolectric.buildActivity(PrivateChatActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible();
        // While it waits for the unknown contact, the bottom bar shows the preparing text.
        assertTrue(TestBackend.text(chatController.get().findViewById(R.id.fl_bottom)).contains(app.getString(R.string.preparing)));
        // The waiting forward must survive the destroy and rebuild; chatController.get() then
        // returns the new activity.
        chatController.recreate();

        // Dave writes: the app stores him, and the waiting chat sends the forward
        dave.transmit(daveLounge, "d-1", text("hi"), true);
        // Dave's message makes the app store him, which lets the waiting forward go out.
        assertTrue(TestBackend.waitFor(() -> rowWith(list(chatController.get()), "pass it on") != null));
        assertEquals("pass it on", PlainClient.content(nextText(dave)).get("text").getAsString());
        dave.close();
    }

    @Test
    public void resendAfterTheServerWasAwaySendsTheFailedMessage() throws Exception {
        openChatWith("Bob");
        // With the service gone, the typed message cannot be sent.
        bms.destroy();
        type("while away");
        // The only message in the lounge is the one just typed.
        String id = app.getDataManager().getMessageTable().getMessages(chat.loungeId, 10, 0).get(0).getMessageId();
        assertTick("while away", id, 4, R.drawable.ic_not_send);
        // a resend while the server is still away fails again
        choose(rowWith(list(chat), "while away"), R.string.resend);
        assertTick("while away", id, 4, R.drawable.ic_not_send);
        // Bob writes while the app is disconnected.
        bob.transmit(chat.loungeId, "b-3", text("where are you?"), true);

        // back to the chat: the connection is resumed and what waited comes in
        chatController.pause().resume();
        // Bob's message arriving shows the connection is back before the resend.
        assertTrue(TestBackend.waitFor(() -> rowWith(list(chat), "where are you?") != null));
        choose(rowWith(list(chat), "while away"), R.string.resend);
        JsonObject resent = nextText(bob);
        assertEquals("while away", PlainClient.content(resent).get("text").getAsString());
        // The resend keeps the stored id, so Bob sees the same message id.
        assertEquals(id, resent.get("messageId").getAsString());
        // A successful resend brings it back to status 1 and the single tick.
        assertTick("while away", id, 1, R.drawable.ic_done_white);
    }

    @Test
    public void infoShowsWhenTheMessageWasDeliveredAndRead() throws Exception {
        openChatWith("Bob");
        String id = send("info me").get("messageId").getAsString();
        receipt(bob, id, 2);
        assertTick("info me", id, 2, R.drawable.ic_done_all_white);
        choose(rowWith(list(chat), "info me"), R.string.info);
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        ViewGroup times = detail.findViewById(R.id.message_status);
        // The delivery time stored with the receipt is the value the detail screen must show.
        long delivered = app.getDataManager().getMessageStatusTable().getMessageStatuses(id, chat.loungeId).get(0).receivedTime;
        // In the status view, child 3 holds the delivered time and child 1 the read time.
        assertTrue(TestBackend.waitFor(() -> ChatUtils.formatTime(delivered).equals(((TextView) times.getChildAt(3)).getText().toString())));
        // Before the seen receipt, the read slot shows the placeholder text.
        assertEquals(app.getString(R.string.message_status_null), ((TextView) times.getChildAt(1)).getText().toString());

        receipt(bob, id, 3);
        // Waits for the seen receipt to replace the placeholder.
        assertTrue(TestBackend.waitFor(() -> !app.getString(R.string.message_status_null)
                .equals(((TextView) times.getChildAt(1)).getText().toString())));
        long read = app.getDataManager().getMessageStatusTable().getMessageStatuses(id, chat.loungeId).get(0).seenTime;
        assertEquals(ChatUtils.formatTime(read), ((TextView) times.getChildAt(1)).getText().toString());
    }

    @Test
    public void clearEmptiesTheChat() throws Exception {
        openChatWith("Bob");
        send("first");
        bob.transmit(chat.loungeId, "b-4", text("second"), true);
        // Two rows: one sent and one received.
        assertTrue(TestBackend.waitFor(() -> list(chat).getChildCount() == 2));

        shadowOf(chat).clickMenuItem(R.id.action_clear);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Cleared from the list and, on the next line, from the table.
        assertTrue(TestBackend.waitFor(() -> list(chat).getChildCount() == 0));
        assertTrue(app.getDataManager().getMessageTable().getMessages(chat.loungeId, 10, 0).isEmpty());
    }
}
