package pelmelin.core.bmsconnector;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import pelmelin.core.bmsconnector.model.BMSAckMessage;
import pelmelin.core.bmsconnector.model.BMSDomainMessage;
import pelmelin.core.bmsconnector.model.BMSSystemMessage;
import pelmelin.core.bmsconnector.model.BMSTransmitMessage;

/**
 * A service that keeps one WebSocket to a BMS endpoint. The start or bind intent carries the
 * config in the extras baseUrl, token, userId, domain and deviceId. Every callback below runs on
 * the main thread; subclasses override the ones they need.
 */
public abstract class BMSConnectorService extends Service {

    /**
     * The socket; sendMessage returns false while it is not open.
     */
    protected BMSConnection connection;
    private BMSConnectorBinder binder;

    /**
     * Called once, in onCreate; every bind gets this same binder.
     */
    protected abstract BMSConnectorBinder createBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        connection = new BMSConnection(this);
        binder = createBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        configure(intent);
        return START_NOT_STICKY;
    }

    /**
     * Applies the intent's config (a bind may be the first to bring it) and returns the binder.
     */
    public BMSConnectorBinder getBinder(Intent intent) {
        configure(intent);
        return binder;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return getBinder(intent);
    }

    @Override
    public void onDestroy() {
        connection.close();
        super.onDestroy();
    }

    private void configure(Intent intent) {
        // A restart by the system brings no intent; the connection keeps its config then.
        if (intent == null || intent.getStringExtra("baseUrl") == null) {
            return;
        }
        connection.open(intent.getStringExtra("baseUrl"), intent.getStringExtra("token"),
                intent.getStringExtra("userId"), intent.getStringExtra("domain"),
                intent.getStringExtra("deviceId"));
    }

    /**
     * The socket is closed, by either side.
     */
    public void onClosed() {
    }

    /**
     * An open connection was lost or closed: what was sent and not acknowledged will not be.
     */
    public void onConnectionReset() {
    }

    /**
     * The HTTP status of the upgrade (101) once the socket is open, or the close code and reason
     * the server sent.
     */
    public void onStatusChanged(int status, String reason) {
    }

    /**
     * A failed connection. A refused upgrade comes as an HttpResponseException with its status.
     */
    public void onError(Exception e) {
    }

    public void onTransmitMessage(BMSTransmitMessage message) {
    }

    public void onSystemMessage(BMSSystemMessage message) {
    }

    public void onAckMessage(BMSAckMessage message) {
    }

    public void onDomainMessage(BMSDomainMessage message) {
    }
}
