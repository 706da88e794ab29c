/*
 * Base of received-only notice messages: group create, invite, join, role change, kick, leave,
 * subject change and icon change, plus a custom kind. The "notificationType" key selects the
 * subclass in two factories. parseNotification fills the message through setJson, and
 * createNotificationFromJson fills it through readJsonBody. Both outgoing paths, writeJsonBody and
 * toJsonString, are final and throw. getJson writes the notification type, then the subclass's own
 * fields through writeNotificationFields.
 */
package com.selvevik.raven.model.chat;

import android.os.Parcel;

import com.selvevik.raven.model.chat.notification.CustomNotificationMessage;
import com.selvevik.raven.model.chat.notification.GroupChangeIconNotification;
import com.selvevik.raven.model.chat.notification.GroupChangeRoleNotification;
import com.selvevik.raven.model.chat.notification.GroupChangeSubjectNotification;
import com.selvevik.raven.model.chat.notification.GroupCreateNotification;
import com.selvevik.raven.model.chat.notification.GroupInviteNotification;
import com.selvevik.raven.model.chat.notification.GroupJoinNotification;
import com.selvevik.raven.model.chat.notification.GroupKickNotification;
import com.selvevik.raven.model.chat.notification.GroupLeaveNotification;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NotificationMessage extends Message {
    public static final int NOTIFICATION_TYPE_CUSTOM = 0;
    public static final int NOTIFICATION_TYPE_GROUP_CREATE = 1;
    public static final int NOTIFICATION_TYPE_GROUP_INVITE = 2;
    public static final int NOTIFICATION_TYPE_GROUP_JOIN = 3;
    public static final int NOTIFICATION_TYPE_GROUP_CHANGE_ROLE = 4;
    public static final int NOTIFICATION_TYPE_GROUP_KICK = 5;
    public static final int NOTIFICATION_TYPE_GROUP_LEAVE = 6;
    public static final int NOTIFICATION_TYPE_GROUP_CHANGE_SUBJECT = 7;
    public static final int NOTIFICATION_TYPE_GROUP_CHANGE_ICON = 8;

    /**
     * Reached from Message.parseMessage for type 2. Type 0, a missing key and any unknown value
     * all fall to the default and give a CustomNotificationMessage; {"notificationType":5} gives a
     * GroupKickNotification filled via setJson.
     */
    public static Message parseNotification(JSONObject json) {
        Message message;
        switch (json.optInt("notificationType")) {
            case NOTIFICATION_TYPE_GROUP_CREATE:
                message = new GroupCreateNotification();
                break;
            case NOTIFICATION_TYPE_GROUP_INVITE:
                message = new GroupInviteNotification();
                break;
            case NOTIFICATION_TYPE_GROUP_JOIN:
                message = new GroupJoinNotification();
                break;
            case NOTIFICATION_TYPE_GROUP_CHANGE_ROLE:
                message = new GroupChangeRoleNotification();
                break;
            case NOTIFICATION_TYPE_GROUP_KICK:
                message = new GroupKickNotification();
                break;
            case NOTIFICATION_TYPE_GROUP_LEAVE:
                message = new GroupLeaveNotification();
                break;
            case NOTIFICATION_TYPE_GROUP_CHANGE_SUBJECT:
                message = new GroupChangeSubjectNotification();
                break;
            case NOTIFICATION_TYPE_GROUP_CHANGE_ICON:
                message = new GroupChangeIconNotification();
                break;
            default:
                message = new CustomNotificationMessage();
                break;
        }

        message.setJson(json);
        return message;
    }

    /**
     * Reached from Message.createFromJson, so the same object that carries "type" is passed on.
     * The custom type is listed explicitly, though the default gives the same class, and the
     * message is filled with readJsonBody rather than setJson.
     */
    public static Message createNotificationFromJson(JSONObject json) {
        Message message;
        switch (json.optInt("notificationType")) {
            case NOTIFICATION_TYPE_CUSTOM:
                message = new CustomNotificationMessage();
                break;
            case NOTIFICATION_TYPE_GROUP_CREATE:
                message = new GroupCreateNotification();
                break;
            case NOTIFICATION_TYPE_GROUP_INVITE:
                message = new GroupInviteNotification();
                break;
            case NOTIFICATION_TYPE_GROUP_JOIN:
                message = new GroupJoinNotification();
                break;
            case NOTIFICATION_TYPE_GROUP_CHANGE_ROLE:
                message = new GroupChangeRoleNotification();
                break;
            case NOTIFICATION_TYPE_GROUP_KICK:
                message = new GroupKickNotification();
                break;
            case NOTIFICATION_TYPE_GROUP_LEAVE:
                message = new GroupLeaveNotification();
                break;
            case NOTIFICATION_TYPE_GROUP_CHANGE_SUBJECT:
                message = new GroupChangeSubjectNotification();
                break;
            case NOTIFICATION_TYPE_GROUP_CHANGE_ICON:
                message = new GroupChangeIconNotification();
                break;
            default:
                message = new CustomNotificationMessage();
                break;
        }
        message.readJsonBody(json);
        return message;
    }

    public NotificationMessage(Parcel source) {
        super(source);
    }

    public NotificationMessage() {
    }

    /**
     * Final, so no subclass can make a notification sendable; every call throws
     * IllegalStateException.
     */
    @Override
    public final void writeJsonBody(JSONObject json) {
        throw new IllegalStateException("Notification messages cannot be sent from clients.");
    }

    /**
     * Overrides Message.toJsonString, whose catch-all would turn the exception from writeJsonBody
     * into "{}"; here the exception reaches the caller instead.
     */
    @Override
    public final String toJsonString() {
        throw new IllegalStateException("Notification messages cannot be sent from clients.");
    }

    @Override
    public int getMessageType() {
        return MESSAGE_TYPE_NOTIFICATION;
    }

    /**
     * A subclass with type 4 produces {"notificationType":4, ...its fields}. A JSONException from
     * writeNotificationFields is only printed, and the partly filled object is returned.
     */
    @Override
    public JSONObject getJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("notificationType", getNotificationType());
            writeNotificationFields(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Must match one of the constants above for the factories to map getJson output back to the
     * same subclass.
     */
    public abstract int getNotificationType();

    /**
     * Called after notificationType has been put, so subclass fields land beside it in one object.
     */
    protected abstract void writeNotificationFields(JSONObject json) throws JSONException;
}
