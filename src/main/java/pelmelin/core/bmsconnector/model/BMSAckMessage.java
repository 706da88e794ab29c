package pelmelin.core.bmsconnector.model;

/**
 * The server's acknowledgement of a transmit frame sent with needsAck; the timestamp is the server
 * time of the message (milliseconds × 1,000,000).
 */
public class BMSAckMessage {

    private final String channelId;
    private final String messageId;
    private final long timestamp;

    public BMSAckMessage(String channelId, String messageId, long timestamp) {
        this.channelId = channelId;
        this.messageId = messageId;
        this.timestamp = timestamp;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getMessageId() {
        return messageId;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
