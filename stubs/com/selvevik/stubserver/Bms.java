/*
 * Stub server (see StubServer): the BMS messaging endpoint, a WebSocket. The bms token is checked
 * on the upgrade (401 when unknown); transmit frames are acked when asked, then relayed to the
 * other members of the lounge with their ids unchanged; frames for users who are offline wait in
 * a queue until they connect or sync.
 */
package com.selvevik.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

class Bms {

    final StubServer server;
    final Map<String, WebSocket> sockets = new ConcurrentHashMap<>();
    final Map<String, List<String>> queues = new ConcurrentHashMap<>();
    final Map<String, Long> lastSeen = new ConcurrentHashMap<>();

    Bms(StubServer server) {
        this.server = server;
    }

    MockResponse upgrade(HttpUrl url) {
        final StubServer.User user = server.userByBmsToken(url.queryParameter("token"));
        if (user == null) {
            return new MockResponse().setResponseCode(401).setBody("Unauthorized");
        }
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                WebSocket old = sockets.put(user.id, webSocket);
                if (old != null) {
                    old.close(1000, "replaced");
                }
                flush(user.id);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                receive(user, text);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
                gone(user.id, webSocket);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                gone(user.id, webSocket);
            }
        });
    }

    void gone(String userId, WebSocket webSocket) {
        if (sockets.remove(userId, webSocket)) {
            lastSeen.put(userId, Rest.now());
        }
    }

    boolean isOnline(String userId) {
        return sockets.containsKey(userId);
    }

    long lastSeen(String userId) {
        Long time = lastSeen.get(userId);
        return time == null ? 0 : time;
    }

    void receive(StubServer.User sender, String text) {
        JsonObject frame = JsonParser.parseString(text).getAsJsonObject();
        String kind = frame.get("frame").getAsString();
        if (kind.equals("sync")) {
            flush(sender.id);
            return;
        }
        if (!kind.equals("transmit")) {
            return;
        }
        String channelId = frame.get("channelId").getAsString();
        long timestamp = Rest.now();
        StubServer.Lounge lounge = server.lounges.get(channelId);
        if (lounge == null) {
            return;
        }
        // acked before it is relayed: a receipt from another member must not come before the ack
        if (frame.has("needsAck") && frame.get("needsAck").getAsBoolean()) {
            JsonObject ack = new JsonObject();
            ack.addProperty("frame", "ack");
            ack.addProperty("channelId", channelId);
            ack.addProperty("messageId", frame.get("messageId").getAsString());
            ack.addProperty("timestamp", timestamp);
            send(sender.id, ack.toString());
        }
        JsonObject out = new JsonObject();
        out.addProperty("frame", "transmit");
        out.addProperty("channelId", channelId);
        out.addProperty("messageId", frame.get("messageId").getAsString());
        out.addProperty("senderId", sender.id);
        out.addProperty("timestamp", timestamp);
        out.addProperty("content", frame.get("content").getAsString());
        out.addProperty("shouldDownloadFile", false);
        for (String member : Rest.members(lounge)) {
            if (!member.equals(sender.id)) {
                send(member, out.toString());
            }
        }
    }

    /** A domain message of the given type to each user, the type added to the content. */
    void domain(Collection<String> userIds, String channelId, String senderId, int type, JsonObject content) {
        JsonObject body = content.deepCopy();
        body.addProperty("type", type);
        JsonObject frame = new JsonObject();
        frame.addProperty("frame", "domain");
        frame.addProperty("channelId", channelId);
        frame.addProperty("senderId", senderId);
        frame.addProperty("timestamp", Rest.now());
        frame.addProperty("content", body.toString());
        for (String userId : userIds) {
            send(userId, frame.toString());
        }
    }

    /**
     * A group event as the group's members see it in the chat: a notification message
     * {"type":2,"notificationType":n,...} from "messenger", the sender the app gives system notes
     * (no name lookup, no delivery receipt).
     */
    void note(Collection<String> userIds, String channelId, int notificationType, JsonObject fields) {
        JsonObject content = fields.deepCopy();
        content.addProperty("type", 2);
        content.addProperty("notificationType", notificationType);
        JsonObject frame = new JsonObject();
        frame.addProperty("frame", "transmit");
        frame.addProperty("channelId", channelId);
        frame.addProperty("messageId", "n" + server.sequence.incrementAndGet());
        frame.addProperty("senderId", "messenger");
        frame.addProperty("timestamp", Rest.now());
        frame.addProperty("content", content.toString());
        frame.addProperty("shouldDownloadFile", false);
        for (String userId : userIds) {
            send(userId, frame.toString());
        }
    }

    /** Sends now when the user is connected, else queues the frame for later. */
    synchronized void send(String userId, String frame) {
        WebSocket socket = sockets.get(userId);
        if (socket == null || !socket.send(frame)) {
            queue(userId).add(frame);
        }
    }

    synchronized void flush(String userId) {
        WebSocket socket = sockets.get(userId);
        List<String> pending = queue(userId);
        while (socket != null && !pending.isEmpty() && socket.send(pending.get(0))) {
            pending.remove(0);
        }
    }

    List<String> queue(String userId) {
        List<String> queue = queues.get(userId);
        if (queue == null) {
            queue = new ArrayList<>();
            queues.put(userId, queue);
        }
        return queue;
    }

    void closeAll() {
        for (WebSocket socket : sockets.values()) {
            socket.close(1001, "shutdown");
        }
    }
}
