package pelmelin.core.bmsconnector;

import android.os.Binder;

/**
 * What a bound client gets from a BMSConnectorService: sends over the service's socket and asks it
 * to reconnect.
 */
public class BMSConnectorBinder extends Binder {

    private final BMSConnectorService connectorService;

    public BMSConnectorBinder(BMSConnectorService service) {
        this.connectorService = service;
    }

    /**
     * Returns false when the socket is not open; the message is not kept for later.
     */
    public boolean sendMessage(String channelId, String messageId, String content, boolean needsAck) {
        return connectorService.connection.sendMessage(channelId, messageId, content, needsAck);
    }

    /**
     * Reconnects when the socket was lost; an open one stays as it is.
     */
    public void resumeConnection() {
        connectorService.connection.resume();
    }

    /**
     * Asks the server for what is waiting for this user (reconnecting first when needed).
     */
    public void sync() {
        connectorService.connection.sync();
    }

    /**
     * The app is making a network request, so the network is there: a lost socket is reopened.
     */
    public void onNetworkRequest() {
        connectorService.connection.resume();
    }
}
