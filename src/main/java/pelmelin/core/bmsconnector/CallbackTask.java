/*
 * BMSConnection builds one task for each socket event and posts it to a main-thread Handler. Each
 * task holds a kind constant, an int code and an untyped payload. run switches on the kind and
 * calls the matching service method, casting the payload to the type that kind carries.
 */
package pelmelin.core.bmsconnector;

import pelmelin.core.bmsconnector.model.BMSAckMessage;
import pelmelin.core.bmsconnector.model.BMSDomainMessage;
import pelmelin.core.bmsconnector.model.BMSSystemMessage;
import pelmelin.core.bmsconnector.model.BMSTransmitMessage;

/**
 * Runs one BMSConnectorService callback on the main thread.
 */
class CallbackTask implements Runnable {

    /**
     * Kind tags. BMSConnection and run must agree on these and on each kind's payload type,
     * because a mismatch fails only at the cast.
     */
    static final int CLOSED = 0;
    static final int RESET = 1;
    static final int STATUS = 2;
    static final int ERROR = 3;
    static final int TRANSMIT = 4;
    static final int ACK = 5;
    static final int DOMAIN = 6;
    static final int SYSTEM = 7;

    private final BMSConnectorService service;
    private final int kind;
    /**
     * Read only for STATUS, where it holds the upgrade status or the close code.
     */
    private final int code;
    private final Object payload;

    CallbackTask(BMSConnectorService service, int kind, int code, Object payload) {
        this.service = service;
        this.kind = kind;
        this.code = code;
        this.payload = payload;
    }

    @Override
    public void run() {
        // A kind with no case does nothing.
        switch (kind) {
            case CLOSED:
                service.onClosed();
                break;
            case RESET:
                service.onConnectionReset();
                break;
            case STATUS:
                service.onStatusChanged(code, (String) payload);
                break;
            case ERROR:
                service.onError((Exception) payload);
                break;
            case TRANSMIT:
                service.onTransmitMessage((BMSTransmitMessage) payload);
                break;
            case ACK:
                service.onAckMessage((BMSAckMessage) payload);
                break;
            case DOMAIN:
                service.onDomainMessage((BMSDomainMessage) payload);
                break;
            case SYSTEM:
                service.onSystemMessage((BMSSystemMessage) payload);
                break;
        }
    }
}
