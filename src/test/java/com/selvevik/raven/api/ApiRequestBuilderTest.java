/*
 * Tests RequestBuilder against an in-process JDK HttpServer on a free local port, which each test
 * publishes through the system property raven.api.url. One context records the form body and the
 * Bearer-Token header and answers 200 with an Access-Token header; the other answers 401. Each
 * test fires a request, pumps the main looper in await until a listener fills the shared result,
 * then checks what the server saw and what the app's user data now holds. The server and the
 * captured values are made fresh for every test, so nothing carries over between tests.
 */
package com.selvevik.raven.api;

import android.text.TextUtils;

import com.selvevik.raven.app.MessengerApplication;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The one REST builder against a local server: params, default headers, the token the answer
 * hands back, and the session reset on a 401.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestBuilderTest {
    /**
     * A new server per test, bound to port 0 so the system picks a free port.
     */
    private HttpServer server;
    /**
     * Written on the server's handler thread and read on the test thread, hence the
     * AtomicReference; it stays null until the handler runs.
     */
    private final AtomicReference<String> body = new AtomicReference<>();
    /**
     * Every value of the Bearer-Token header; Headers.get gives null when the request has none,
     * which the external test relies on.
     */
    private final AtomicReference<List<String>> bearer = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        // A backlog of 0 asks for the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/user/update", exchange -> {
            body.set(read(exchange.getRequestBody()));
            bearer.set(exchange.getRequestHeaders().get("Bearer-Token"));
            // The test expects the app to adopt this token, replacing token-1.
            exchange.getResponseHeaders().add("Access-Token", "token-2");
            answer(exchange, 200, "{\"success\":true}");
        });
        // Any request here gets a 401 with an empty JSON body, which is what drives the session
        // reset.
        server.createContext("/chat/withUser", exchange -> answer(exchange, 401, "{}"));
        server.start();
        // Ends in a slash, matching relative paths such as user/update given to builderFor.
        System.setProperty("raven.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        // stop(0) closes at once, and clearing the property keeps a dead port from reaching later
        // tests in the same JVM.
        server.stop(0);
        System.clearProperty("raven.api.url");
    }

    @Test
    public void sendsParamsAndHeadersKeepsTokenAndResetsSessionOn401() throws Exception {
        MessengerApplication app = MessengerApplication.getInstance();
        // The value the request must carry as its Bearer-Token.
        app.getUserData().setAccessToken("token-1");

        AtomicReference<Object> result = new AtomicReference<>();
        // The success and error listeners both write into result, so await ends on either outcome
        // and the assertions tell them apart by type.
        RequestBuilder.builderFor(this, "user/update")
                .withParams(Collections.singletonMap("name", "Ann Lee"))
                .withListener(response -> result.set(response.get()))
                .withErrorListener(result::set)
                .post();
        // await returns quietly on timeout, so a missing answer shows up as a null result failing
        // the next assertion.
        await(result);

        assertTrue(result.get() instanceof JSONObject);
        // Volley form-encodes each pair followed by "&"
        assertEquals("name=Ann+Lee&", body.get());
        assertEquals(Collections.singletonList("token-1"), bearer.get());
        assertEquals("token-2", app.getUserData().getAccessToken());

        // Cleared so that await waits for the second answer and not the first one.
        result.set(null);
        // With retries off, the single 401 answer goes to the error listener.
        RequestBuilder.builderFor(this, "chat/withUser")
                .withParams(Collections.singletonMap("userId", "u2"))
                .withListener(response -> result.set(response.get()))
                .withErrorListener(result::set)
                .setRetryable(false)
                .post();
        await(result);

        // The 401 also emptied the stored access token, which the next line checks.
        assertEquals("HTTP_401", RequestBuilder.describeError((Throwable) result.get()));
        assertTrue(TextUtils.isEmpty(app.getUserData().getAccessToken()));
    }

    @Test
    public void externalSendLeavesOutTheAppsHeaders() throws Exception {
        // Set so that any app header leaking into the external call would carry token-1.
        MessengerApplication.getInstance().getUserData().setAccessToken("token-1");

        AtomicReference<Object> result = new AtomicReference<>();
        // A full URL rather than a relative path; the server should see no Bearer-Token header.
        RequestBuilder.builderFor(this, "http://127.0.0.1:" + server.getAddress().getPort() + "/user/update")
                .withListener(response -> result.set(response.get()))
                .withErrorListener(result::set)
                .sendExternal();
        await(result);

        assertTrue(result.get() instanceof JSONObject);
        assertNull(bearer.get());
    }

    /** Volley works on its own threads and answers on the main looper. */
    private static void await(AtomicReference<Object> result) throws InterruptedException {
        // Same 10 s cap as the other wait helpers.
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            // Robolectric's main looper runs posted work only when idled, so without this the
            // listeners would never fire.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        // Decoded as UTF-8 so the form body compares as a Java string, for example name=Ann+Lee&.
        return out.toString("UTF-8");
    }

    private static void answer(HttpExchange exchange, int code, String json) throws java.io.IOException {
        byte[] bytes = json.getBytes("UTF-8");
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        // The fixed length comes from the bytes, not the string: "{}" gives 2.
        exchange.sendResponseHeaders(code, bytes.length);
        // Closing the response body completes the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
