/*
 * Abstract base of every chat message. It holds the shared header (id, lounge, sender, time,
 * status), the type and status codes, and the rules for choosing a subclass from JSON. Subclasses
 * supply getMessageType, readJsonBody and writeJsonBody for the wire body, plus getJson and
 * setJson from JsonHolder for their own fields. toJsonString builds the outgoing body, and
 * fromTransmitMessage fills an instance from a received BMSTransmitMessage, header first and body
 * second. Equality and hashing depend only on the concrete class and messageId.
 */
package com.selvevik.raven.model.chat;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import com.selvevik.raven.bms.JsonHolder;

import pelmelin.core.bmsconnector.model.BMSTransmitMessage;

public abstract class Message implements Parcelable, JsonHolder, Cloneable {

    @Override
    public Object clone() {
        return cloneMessage();
    }

    ///Message types
    public static final int MESSAGE_TYPE_TEXT = 0;
    public static final int MESSAGE_TYPE_IMAGE = 1;
    public static final int MESSAGE_TYPE_NOTIFICATION = 2;
    public static final int MESSAGE_TYPE_LOCATION = 3;
    public static final int MESSAGE_TYPE_VIDEO = 4;
    /**
     * A type code with no subclass here: parseMessage returns null for it and createFromJson falls
     * back to TextMessage.
     */
    public static final int MESSAGE_TYPE_STATUS = -1;

    /**
     * Single-letter prefixes that prefixMessageId adds to mark an id as group or private, and that
     * isGroupId tests for.
     */
    public static final String MESSAGE_ID_PREFIX_GROUP = "g";
    public static final String MESSAGE_ID_PREFIX_PRIVATE = "p";

    ///Types of statuses
    public static final int STATUS_SENDING = 0;
    public static final int STATUS_SENT = 1;
    public static final int STATUS_DELIVERED = 2;

    public static final int STATUS_SEEN = 3;
    public static final int STATUS_ERROR = 4;
    public static final int STATUS_RESENDING = -1;
    public static final int STATUS_FORWARDING = -2;


    public String messageId;
    public String loungeId;
    public String senderId;
    public long time;
    public int status;


    /**
     * Reads the header in the same order writeToParcel writes it; subclass constructors read their
     * own fields afterwards, so both sides must change together.
     */
    protected Message(Parcel source) {
        messageId = source.readString();
        loungeId = source.readString();
        senderId = source.readString();
        time = source.readLong();
        status = source.readInt();
    }

    /**
     * Builds a message from a type code and a JSON body string. Malformed JSON yields a
     * TextMessage with fixed error text. An unknown type, including MESSAGE_TYPE_STATUS, returns
     * null. Notifications are handed to NotificationMessage.parseNotification, which fills them
     * itself.
     */
    public static Message parseMessage(int messageType, String messageBody) {
        JSONObject json;
        try {
            json = new JSONObject(messageBody);
        } catch (JSONException e) {
            //Unparseable body becomes an error text message
            TextMessage textMessage = new TextMessage();
            textMessage.setText("ErrorText");
            return textMessage;
        }
        Message message;
        switch (messageType) {
            case MESSAGE_TYPE_TEXT:
                message = new TextMessage();
                break;
            case MESSAGE_TYPE_IMAGE:
                message = new ImageMessage();
                break;
            case MESSAGE_TYPE_NOTIFICATION:
                return NotificationMessage.parseNotification(json);
            case MESSAGE_TYPE_LOCATION:
                message = new LocationMessage();
                break;
            case MESSAGE_TYPE_VIDEO:
                message = new VideoMessage();
                break;
            default:
                return null;
        }

        //Read the message fields from the json
        message.setJson(json);

        return message;
    }

    /**
     * Chooses a subclass from the "type" key; a missing key reads as 0 and any unknown value also
     * gives a TextMessage. Only notifications come back filled, through readJsonBody; the others
     * are blank, e.g. {"type":3} returns an empty LocationMessage.
     */
    public static Message createFromJson(JSONObject json) {
        Message m;
        switch (json.optInt("type")) {
            case MESSAGE_TYPE_TEXT:
                m = new TextMessage();
                break;
            case MESSAGE_TYPE_IMAGE:
                m = new ImageMessage();
                break;
            case MESSAGE_TYPE_NOTIFICATION:
                m = NotificationMessage.createNotificationFromJson(json);
                break;
            case MESSAGE_TYPE_LOCATION:
                m = new LocationMessage();
                break;
            case MESSAGE_TYPE_VIDEO:
                m = new VideoMessage();
                break;
            default:
                m = new TextMessage();
        }
        return m;
    }

    public Message() {
    }

    /*********
     * Getters + Setters
     *********/
    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getLoungeId() {
        return loungeId;
    }

    public void setLoungeId(String loungeId) {
        this.loungeId = loungeId;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    protected abstract void readJsonBody(JSONObject json);

    public abstract void writeJsonBody(JSONObject json) throws JSONException;

    public abstract int getMessageType();

    /**
     * Produces the wire body, e.g. a TextMessage with text "hi" gives {"type":0,"text":"hi"}. Any
     * exception from a subclass's writeJsonBody is logged and yields "{}" instead.
     */
    public String toJsonString() {
        String json;
        try {
            JSONObject messageBodyJson = new JSONObject();
            messageBodyJson.put("type", getMessageType());
            writeJsonBody(messageBodyJson);
            json = messageBodyJson.toString();
        } catch (Exception e) {
            com.crashlytics.android.Crashlytics.logException(e);
            json = "{}";
        }
        return json;
    }

    /**
     * Copies the header from the transport message, with the channel id becoming loungeId, then
     * parses the content as the body. Malformed content is only printed and leaves the body fields
     * as they were; status is not touched.
     */
    public void fromTransmitMessage(BMSTransmitMessage tm) {
        setMessageId(tm.getMessageId());
        setSenderId(tm.getSenderId());
        setTime(tm.getTimestamp());
        setLoungeId(tm.getChannelId());
        try {
            readJsonBody(new JSONObject(tm.getContent()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getType() {
        return getMessageType();
    }

    @Override
    public String toString() {
        return "Message{" +
                "messageId='" + messageId + '\'' +
                ", loungeId='" + loungeId + '\'' +
                ", senderId='" + senderId + '\'' +
                ", time=" + time +
                ", status=" + status +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageId);
        dest.writeString(loungeId);
        dest.writeString(senderId);
        dest.writeLong(time);
        dest.writeInt(status);
    }

    /**
     * An id counts as group when it starts with the group prefix; a null id throws
     * NullPointerException.
     */
    public static boolean isGroupId(String messageId) {
        return messageId.startsWith(MESSAGE_ID_PREFIX_GROUP);
    }

    /**
     * Adds a prefix only when the id has neither, so repeat calls change nothing: "42" becomes
     * "g42" for a group or "p42" otherwise, and "g42" stays as it is. A null id throws
     * NullPointerException.
     */
    public static void prefixMessageId(Message m, boolean isGroup) {
        String curId = m.getMessageId();
        if (!curId.startsWith(MESSAGE_ID_PREFIX_GROUP) && !curId.startsWith(MESSAGE_ID_PREFIX_PRIVATE)) {
            if (isGroup) {
                m.setMessageId(MESSAGE_ID_PREFIX_GROUP + curId);
            } else {
                m.setMessageId(MESSAGE_ID_PREFIX_PRIVATE + curId);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means a TextMessage and an ImageMessage with the same id are unequal,
        // and a VideoMessage never equals an ImageMessage.
        if (o == null || getClass() != o.getClass()) return false;

        Message message = (Message) o;

        // Two messages of one class with null ids count as equal; hashCode agrees by hashing only
        // messageId, with 0 for null.
        return messageId != null ? messageId.equals(message.messageId) : message.messageId == null;

    }

    @Override
    public int hashCode() {
        return messageId != null ? messageId.hashCode() : 0;
    }

    /**
     * Shallow copy through Object.clone, so Uri and other reference fields are shared with the
     * original. Message implements Cloneable, so the catch branch cannot run and null is not
     * returned.
     */
    public Message cloneMessage() {
        try {
            return (Message) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
        }
        return null;
    }
}
