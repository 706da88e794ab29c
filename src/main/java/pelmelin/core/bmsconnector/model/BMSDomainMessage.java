package pelmelin.core.bmsconnector.model;

/**
 * An event the server raises itself (group and contact changes); the content is a JSON string
 * whose "type" tells the event.
 */
public class BMSDomainMessage {

    private final String channelId;
    private final String senderId;
    private final long timestamp;
    private final String content;

    public BMSDomainMessage(String channelId, String senderId, long timestamp, String content) {
        this.channelId = channelId;
        this.senderId = senderId;
        this.timestamp = timestamp;
        this.content = content;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getSenderId() {
        return senderId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getContent() {
        return content;
    }
}
