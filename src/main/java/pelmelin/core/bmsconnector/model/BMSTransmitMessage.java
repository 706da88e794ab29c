/*
 * A mutable holder for one chat frame: it starts empty from the no-arg constructor, each field is
 * filled through its setter and read back through its getter, and nothing is checked, so unset
 * fields keep Java's defaults (null strings, zero timestamp, false flag).
 */
package pelmelin.core.bmsconnector.model;

/**
 * A chat message frame: server to client it carries the sender and the server time; the content is
 * the app's own JSON string, passed through untouched.
 */
public class BMSTransmitMessage {

    /**
     * Set and read only through its accessors, like every field here; no method derives one field
     * from another.
     */
    private String messageId;
    private String channelId;
    private String senderId;
    /**
     * Milliseconds × 1,000,000.
     */
    private long timestamp;
    private String content;
    /**
     * Read through shouldDownloadFile(), which has no get or is prefix; stays false unless set.
     */
    private boolean shouldDownloadFile;

    public BMSTransmitMessage() {
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean shouldDownloadFile() {
        return shouldDownloadFile;
    }

    public void setShouldDownloadFile(boolean shouldDownloadFile) {
        this.shouldDownloadFile = shouldDownloadFile;
    }
}
