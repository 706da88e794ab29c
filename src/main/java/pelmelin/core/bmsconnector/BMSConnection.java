package pelmelin.core.bmsconnector;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.client.HttpResponseException;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import pelmelin.core.bmsconnector.model.BMSAckMessage;
import pelmelin.core.bmsconnector.model.BMSDomainMessage;
import pelmelin.core.bmsconnector.model.BMSSystemMessage;
import pelmelin.core.bmsconnector.model.BMSTransmitMessage;

/**
 * The WebSocket to the BMS endpoint, `<baseUrl>?token=..&userId=..&deviceId=..&domain=..`. Frames
 * are JSON text with a "frame" name: transmit and sync go out; transmit, ack, domain and system
 * come in. OkHttp calls the listener on its own threads; every service callback is posted to the
 * main thread. It reconnects only when asked (resume, sync, a new config).
 */
public class BMSConnection extends WebSocketListener {

    private final BMSConnectorService service;
    private final OkHttpClient client;
    private final Handler handler;
    private HttpUrl url;
    /**
     * The current socket, null when there is none; events of an older socket are ignored.
     */
    private volatile WebSocket socket;
    private boolean open;

    BMSConnection(BMSConnectorService service) {
        this.service = service;
        // Pings notice a dead network; OkHttp then fails the socket.
        this.client = new OkHttpClient.Builder().pingInterval(30, TimeUnit.SECONDS).build();
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Connects with this config; the same config again keeps the current socket.
     */
    synchronized void open(String baseUrl, String token, String userId, String domain, String deviceId) {
        // HttpUrl knows only http(s); OkHttp upgrades the same way for ws(s).
        HttpUrl base = HttpUrl.get(baseUrl.replaceFirst("^ws:", "http:").replaceFirst("^wss:", "https:"));
        HttpUrl newUrl = base.newBuilder()
                .addQueryParameter("token", token)
                .addQueryParameter("userId", userId)
                .addQueryParameter("deviceId", deviceId)
                .addQueryParameter("domain", domain)
                .build();
        if (newUrl.equals(url) && socket != null) {
            return;
        }
        close();
        url = newUrl;
        connect();
    }

    synchronized void resume() {
        if (socket == null) {
            connect();
        }
    }

    synchronized void sync() {
        if (open) {
            socket.send("{\"frame\":\"sync\"}");
        } else {
            // the server hands over what is waiting on every connect
            resume();
        }
    }

    synchronized void close() {
        if (socket != null) {
            socket.close(1000, null);
        }
        socket = null;
        open = false;
    }

    public synchronized boolean sendMessage(String channelId, String messageId, String content, boolean needsAck) {
        if (!open) {
            return false;
        }
        try {
            JSONObject frame = new JSONObject();
            frame.put("frame", "transmit");
            frame.put("channelId", channelId);
            frame.put("messageId", messageId);
            frame.put("content", content);
            frame.put("needsAck", needsAck);
            return socket.send(frame.toString());
        } catch (JSONException e) {
            return false;
        }
    }

    private void connect() {
        if (url == null) {
            return;
        }
        socket = client.newWebSocket(new Request.Builder().url(url).build(), this);
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        synchronized (this) {
            if (webSocket != socket) {
                return;
            }
            open = true;
        }
        post(CallbackTask.STATUS, response.code(), response.message());
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        if (webSocket != socket) {
            return;
        }
        try {
            JSONObject json = new JSONObject(text);
            switch (json.optString("frame")) {
                case "transmit":
                    BMSTransmitMessage transmit = new BMSTransmitMessage();
                    transmit.setChannelId(json.optString("channelId"));
                    transmit.setMessageId(json.optString("messageId"));
                    transmit.setSenderId(json.optString("senderId"));
                    transmit.setTimestamp(json.optLong("timestamp"));
                    transmit.setContent(json.optString("content"));
                    transmit.setShouldDownloadFile(json.optBoolean("shouldDownloadFile"));
                    post(CallbackTask.TRANSMIT, 0, transmit);
                    break;
                case "ack":
                    post(CallbackTask.ACK, 0, new BMSAckMessage(json.optString("channelId"),
                            json.optString("messageId"), json.optLong("timestamp")));
                    break;
                case "domain":
                    post(CallbackTask.DOMAIN, 0, new BMSDomainMessage(json.optString("channelId"),
                            json.optString("senderId"), json.optLong("timestamp"), json.optString("content")));
                    break;
                case "system":
                    post(CallbackTask.SYSTEM, 0, new BMSSystemMessage(json.optString("content")));
                    break;
            }
        } catch (JSONException e) {
            post(CallbackTask.ERROR, 0, e);
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        if (webSocket != socket) {
            return;
        }
        post(CallbackTask.STATUS, code, reason);
        webSocket.close(code, null);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        if (lose(webSocket)) {
            post(CallbackTask.RESET, 0, null);
        }
        post(CallbackTask.CLOSED, code, reason);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        boolean wasOpen = lose(webSocket);
        if (response != null && response.code() != 101) {
            // the server refused the upgrade, e.g. 401 for a bad token
            post(CallbackTask.ERROR, 0, new HttpResponseException(response.code(), response.message()));
        } else {
            post(CallbackTask.ERROR, 0, t instanceof Exception ? t : new Exception(t));
        }
        if (wasOpen) {
            post(CallbackTask.RESET, 0, null);
        }
    }

    /**
     * Forgets the socket if it is the current one; true when it had been open.
     */
    private synchronized boolean lose(WebSocket webSocket) {
        if (webSocket != socket) {
            return false;
        }
        boolean wasOpen = open;
        socket = null;
        open = false;
        return wasOpen;
    }

    private void post(int kind, int code, Object payload) {
        handler.post(new CallbackTask(service, kind, code, payload));
    }
}
