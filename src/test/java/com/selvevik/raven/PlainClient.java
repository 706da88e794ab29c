/*
 * Plays a second user against the stub server. The constructor signs in over REST and keeps the
 * access and BMS tokens, and post sends form calls with the access token. connect opens the
 * WebSocket, whose incoming frames pile up in a queue that next reads, while transmit writes to
 * the socket. connect must run before transmit, and next only sees frames that arrive after
 * connect.
 */
package com.selvevik.raven;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selvevik.stubserver.StubServer;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Another user of the stub server, played by a plain client of its REST API and BMS WebSocket.
 */
public class PlainClient {

    /**
     * One client shared by every instance and call, for HTTP and WebSocket alike.
     */
    static final OkHttpClient HTTP = new OkHttpClient();

    final StubServer server;
    public final String phone;
    public String userId;
    public String accessToken;
    public String bmsToken;
    /**
     * Filled on OkHttp's listener thread and drained by next from the test thread, hence a
     * thread-safe queue.
     */
    public final BlockingQueue<JsonObject> frames = new LinkedBlockingQueue<>();
    WebSocket socket;

    /** Signs in with the phone number, as the Digits stand-in's echo headers would name it. */
    public PlainClient(StubServer server, String phone, String name) throws Exception {
        this.server = server;
        this.phone = phone;
        // For phone +4781123 the credentials field reads phone_number="+4781123".
        Response response = HTTP.newCall(new Request.Builder().url(server.url() + "login/digits")
                .post(new FormBody.Builder().add("apiUrl", "digits").add("credentials", "phone_number=\"" + phone + "\"").build())
                .build()).execute();
        // The token comes from a response header, not the body; post sends it back as
        // Bearer-Token.
        accessToken = response.header("Access-Token");
        JsonObject body = JsonParser.parseString(response.body().string()).getAsJsonObject();
        userId = body.get("user_id").getAsString();
        bmsToken = body.get("bms_token").getAsString();
        // A null name skips the profile update.
        if (name != null) {
            post("user/update", "profile_name", name);
        }
    }

    /** A REST call with this user's token; params are name, value pairs. */
    public JsonObject post(String path, String... params) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // Steps two at a time: ("a", "1", "b", "2") adds a=1 and b=2; an odd count throws
        // ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        Response response = HTTP.newCall(new Request.Builder().url(server.url() + path)
                .header("Bearer-Token", accessToken).post(form.build()).build()).execute();
        return JsonParser.parseString(response.body().string()).getAsJsonObject();
    }

    public PlainClient connect() {
        // The WebSocket URL reuses the REST base with http: turned into ws:, and carries the BMS
        // token from sign-in as a query parameter.
        socket = HTTP.newWebSocket(new Request.Builder().url(server.url().replace("http:", "ws:") + "bms?token=" + bmsToken).build(),
                new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        frames.add(JsonParser.parseString(text).getAsJsonObject());
                    }
                });
        return this;
    }

    public void transmit(String channelId, String messageId, JsonObject content, boolean needsAck) {
        JsonObject frame = new JsonObject();
        frame.addProperty("frame", "transmit");
        frame.addProperty("channelId", channelId);
        frame.addProperty("messageId", messageId);
        // The content object goes in as a JSON string inside the frame, which content() parses
        // back out.
        frame.addProperty("content", content.toString());
        frame.addProperty("needsAck", needsAck);
        socket.send(frame.toString());
    }

    /** The next frame of the kind ("transmit", "ack", "domain"), skipping others; null after 10 s. */
    public JsonObject next(String kind) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        JsonObject frame;
        // Each poll waits only for what is left of the 10 s, at least 1 ms; frames of other kinds
        // are removed from the queue and lost.
        while ((frame = frames.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null) {
            if (kind.equals(frame.get("frame").getAsString())) {
                return frame;
            }
        }
        return null;
    }

    /** The content of a frame, parsed. */
    public static JsonObject content(JsonObject frame) {
        return JsonParser.parseString(frame.get("content").getAsString()).getAsJsonObject();
    }

    public void close() {
        if (socket != null) {
            // 1000 is the WebSocket normal-closure code; without connect there is nothing to
            // close.
            socket.close(1000, null);
        }
    }

}
