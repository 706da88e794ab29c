/*
 * Runs MessengerBMSService under Robolectric against the shared stub server, or a private one,
 * with a PlainClient playing the other user. Tests call startWithConfig, take the intent it
 * started from the shadow application, and drive the service themselves through a
 * ServiceController. They then wait on the main looper for effects in the app's message table or
 * user data. The controller and the other client are fields shared with closeAll, which releases
 * them after each test.
 */
package com.selvevik.raven.bms;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.selvevik.raven.PlainClient;
import com.selvevik.raven.TestBackend;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.database2.MessageTable;
import com.selvevik.raven.model.chat.Message;
import com.selvevik.raven.model.chat.TextMessage;
import com.selvevik.stubserver.StubServer;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * The app's BMS service against the stub server, with the other user played by a plain client.
 */
@RunWith(RobolectricTestRunner.class)
public class MessengerBMSServiceTest {

    /**
     * Filled once per class by startServer.
     */
    static StubServer server;
    PlainClient me;
    PlainClient other;
    String lounge;
    /**
     * Stays null when a test fails before building the service, which closeAll checks.
     */
    ServiceController<MessengerBMSService> controller;
    /**
     * The handler resolved from the start intent; refusedTokenEndsTheSession never sets it.
     */
    MessageSender sender;

    @BeforeClass
    public static void startServer() throws Exception {
        // TestBackend.server() also points the host settings back here, in case an earlier class
        // moved them.
        server = TestBackend.server();
    }

    @After
    public void closeAll() {
        // Null if the test ended before the service was built.
        if (controller != null) {
            // Runs the service's onDestroy so one test's service does not linger into the next.
            controller.destroy();
        }
        // refusedTokenEndsTheSession never creates the other client.
        if (other != null) {
            other.close();
        }
    }

    /**
     * Signs both users in, makes the app the first of them (with the second as a contact that has
     * the private lounge) and starts the service as initBmsServices does, against the given server.
     */
    void connect(StubServer server, String bmsUrl) throws Exception {
        // Up to six digits from nanoTime keep phone numbers apart between runs on one server; for
        // example, a nanoTime of 12345678901 gives n = 678901 and the number +1555678901.
        long n = System.nanoTime() % 1000000;
        me = new PlainClient(server, "+1555" + n, "Me");
        // Only the other user opens its own socket; the app connects through the service.
        other = new PlainClient(server, "+1666" + n, "Other").connect();
        // The lounge comes from the REST call, so both users share its id.
        lounge = me.post("chat/withUser", "withId", other.userId).get("loungeId").getAsString();
        MessengerApplication app = MessengerApplication.getInstance();
        app.getUserData().setUserId(me.userId);
        app.getUserData().setAccessToken(me.accessToken);
        app.getDataManager().getContactsDao().insertOrReplace(other.userId, lounge, other.phone, "Other", "Other", "", 0, true, true);

        // The socket URL is a parameter, so lostConnectionFailsWhatWasPending can aim the service
        // at its own server.
        MessengerBMSService.startWithConfig(app, bmsUrl, me.bmsToken, me.userId,
                MessengerApplication.BMS_DOMAIN, "device-1");
        // Under Robolectric, startWithConfig only records the start intent; the test takes it out
        // and feeds it to the controller.
        Intent started = shadowOf(app).getNextStartedService();
        // create and then startCommand, with flags 0 and start id 1, as for a first start.
        controller = Robolectric.buildService(MessengerBMSService.class, started).create().startCommand(0, 1);
        // The same intent yields the sender that the test uses after the connection is lost.
        sender = controller.get().resolveHandler(started);
    }

    @Test
    public void lostConnectionFailsWhatWasPending() throws Exception {
        // A private server, so stopping it leaves the shared one up for other tests.
        StubServer away = StubServer.start(0);
        connect(away, away.url().replace("http:", "ws:") + "bms");
        MessageTable messages = MessengerApplication.getInstance().getDataManager().getMessageTable();
        JsonObject text = new JsonObject();
        text.addProperty("type", 0);
        text.addProperty("text", "hi");
        // A message arriving from the other user shows the socket is live before anything is made
        // pending.
        other.transmit(lounge, "p-in-2", text, false);
        // waitFor throws on timeout, so this also fails the test if nothing arrives.
        waitFor(() -> !messages.getMessages(lounge, 10, 0).isEmpty());
        // handed to the socket (0), not acked yet
        final TextMessage pending = MessageFactory.createTextMessage("pending", lounge);
        Message.prefixMessageId(pending, false);
        messages.insertMessage(pending);

        // Stopping the private server drops the service's socket.
        away.stop();
        // 4 is the failed status, the same one PrivateChatTest pairs with the not-sent tick.
        waitFor(() -> messages.getMessage(lounge, pending.getMessageId()).getStatus() == 4);
        // After the loss, a new send is refused and sendMessage returns false.
        assertFalse(sender.sendMessage(MessageFactory.createTextMessage("later", lounge), false));
    }

    @Test
    public void refusedTokenEndsTheSession() throws Exception {
        // This test needs neither a second user nor a lounge.
        me = new PlainClient(server, "+1777" + System.nanoTime() % 1000000, "Me");
        MessengerApplication app = MessengerApplication.getInstance();
        app.getUserData().setUserId(me.userId);
        app.getUserData().setAccessToken(me.accessToken);

        // A BMS token the server refuses, while the REST access token set above is valid.
        MessengerBMSService.startWithConfig(app, MessengerApplication.bmsUrl(), "not-a-token", me.userId,
                MessengerApplication.BMS_DOMAIN, "device-1");
        // No handler is resolved; only the effect on the session is checked.
        controller = Robolectric.buildService(MessengerBMSService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        // The refusal leaves the app's access token null; waitFor throws if that does not happen
        // within 10 s.
        waitFor(() -> app.getUserData().getAccessToken() == null);
    }

    /** Pumps the main looper (service callbacks, Volley) until the condition holds; 10 s at most. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Runs the main-looper work that service callbacks and Volley posted.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        // Throws instead of returning false, unlike TestBackend.waitFor, so callers need no
        // assert.
        throw new AssertionError("timed out");
    }
}
