/*
 * Builds one Intent per app event and delivers it through LocalBroadcastManager, so only receivers
 * registered in this process see it. Several events share an action and differ only by extras:
 * CONTACT_UPDATE carries name, or status with statusTime, or photoPath, or just contactId;
 * GROUP_UPDATE carries subject or photoPath; GROUP_LEFT carries a success flag. A receiver on a
 * shared action must test which extra is present, and any change to a key here must be mirrored in
 * every receiver.
 */
package com.selvevik.raven.broadcast;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.selvevik.raven.model.chat.Message;

/**
 * Static helpers that wrap app events in Intents with actions under "com.selvevik.raven.".
 * Receivers must read the same extra keys written here.
 */
public class MessengerBroadcasts {

    /**
     * joinStatus goes out as an int extra, so receivers read it with getIntExtra and must supply
     * their own default for when it is absent.
     */
    public static void sendGroupJoin(final Context context, final String loungeId, final int joinStatus) {
        final Intent intent = new Intent("com.selvevik.raven.GROUP_JOIN");
        intent.putExtra("loungeId", loungeId);
        intent.putExtra("joinStatus", joinStatus);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Group unread counts use their own action; sendPrivateUnreadCount writes the same two keys
     * under a different action, so only the action tells group from private.
     */
    public static void sendGroupUnreadCount(final Context context, final String loungeId, final int unreadCount) {
        final Intent intent = new Intent("com.selvevik.raven.GROUP_UNREAD_COUNT_CHANGED");
        intent.putExtra("loungeId", loungeId);
        intent.putExtra("unreadCount", unreadCount);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Carries only contactId on CONTACT_UPDATE, with none of the name, status or photoPath extras
     * the other CONTACT_UPDATE senders add.
     */
    public static void sendContactUpdate(final Context context, final String contactId) {
        final Intent intent = new Intent("com.selvevik.raven.CONTACT_UPDATE");
        intent.putExtra("contactId", contactId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The message travels as an extra, which compiles only because Message is Parcelable or
     * Serializable; bulk is passed through as a plain boolean for the receiver.
     */
    public static void sendLoungeMessage(final Context context, final Message message, final boolean bulk) {
        final Intent intent = new Intent("com.selvevik.raven.LOUNGE_MESSAGE");
        intent.putExtra("loungeMessage", message);
        intent.putExtra("bulk", bulk);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Key names do not follow parameter names: usersStatuses goes under loungeMessageStatus and
     * status under loungeMessageStatusIndividual, while from is stored as contactId.
     */
    public static void sendLoungeMessageStatus(final Context context, final String loungeId, final String messageId, final String from, final long timestamp, final int status, final int usersStatuses) {
        final Intent intent = new Intent("com.selvevik.raven.LOUNGE_MESSAGE_STATUS");
        intent.putExtra("loungeMessageStatus", usersStatuses);
        intent.putExtra("loungeMessageStatusIndividual", status);
        intent.putExtra("loungeMessageStatusTimeStamp", timestamp);
        intent.putExtra("loungeMessageId", messageId);
        intent.putExtra("contactId", from);
        intent.putExtra("loungeId", loungeId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendPrivateUnreadCount(final Context context, final String loungeId, final int unreadCount) {
        final Intent intent = new Intent("com.selvevik.raven.PRIVATE_UNREAD_COUNT_CHANGED");
        intent.putExtra("loungeId", loungeId);
        intent.putExtra("unreadCount", unreadCount);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * putExtra returns the same Intent, so the chained call builds it in one expression.
     */
    public static void sendGroupCreate(final Context context, final String loungeId) {
        final Intent intent = new Intent("com.selvevik.raven.GROUP_CREATE").putExtra("loungeId", loungeId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendGroupInvite(final Context context, final String loungeId, final String contactId) {
        final Intent intent = new Intent("com.selvevik.raven.GROUP_INVITE");
        intent.putExtra("loungeId", loungeId);
        intent.putExtra("contactId", contactId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Kick and invite send identical extras and differ only in action.
     */
    public static void sendGroupKick(final Context context, final String loungeId, final String contactId) {
        final Intent intent = new Intent("com.selvevik.raven.GROUP_KICK");
        intent.putExtra("loungeId", loungeId);
        intent.putExtra("contactId", contactId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * success is true here and false in sendGroupLeftFailure, which omits contactId, so a receiver
     * reading contactId on a failed leave gets null from getStringExtra.
     */
    public static void sendGroupLeft(final Context context, final String loungeId, final String contactId) {
        final Intent intent = new Intent("com.selvevik.raven.GROUP_LEFT");
        intent.putExtra("success", true);
        intent.putExtra("loungeId", loungeId);
        intent.putExtra("contactId", contactId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendGroupLeftFailure(final Context context, final String loungeId) {
        final Intent intent = new Intent("com.selvevik.raven.GROUP_LEFT");
        intent.putExtra("success", false);
        intent.putExtra("loungeId", loungeId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * role is sent as an int extra; its values are not interpreted here.
     */
    public static void sendGroupRoleAssigned(final Context context, final String loungeId, final String contactId, final int role) {
        final Intent intent = new Intent("com.selvevik.raven.GROUP_ROLE_ASSIGNED");
        intent.putExtra("loungeId", loungeId);
        intent.putExtra("contactId", contactId);
        intent.putExtra("role", role);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendContactName(final Context context, final String contactId, final String name) {
        final Intent intent = new Intent("com.selvevik.raven.CONTACT_UPDATE");
        intent.putExtra("contactId", contactId);
        intent.putExtra("name", name);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * time is stored under statusTime as a long, next to the status string.
     */
    public static void sendContactStatus(final Context context, final String contactId, final String status, final long time) {
        final Intent intent = new Intent("com.selvevik.raven.CONTACT_UPDATE");
        intent.putExtra("contactId", contactId);
        intent.putExtra("status", status);
        intent.putExtra("statusTime", time);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendContactPhoto(final Context context, final String contactId, final String photoPath) {
        final Intent intent = new Intent("com.selvevik.raven.CONTACT_UPDATE");
        intent.putExtra("contactId", contactId);
        intent.putExtra("photoPath", photoPath);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Subject and photo updates share GROUP_UPDATE; each sets only its own key besides loungeId.
     */
    public static void sendGroupSubject(final Context context, final String loungeId, final String subject) {
        final Intent intent = new Intent("com.selvevik.raven.GROUP_UPDATE");
        intent.putExtra("loungeId", loungeId);
        intent.putExtra("subject", subject);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendGroupPhoto(final Context context, final String loungeId, final String photoPath) {
        final Intent intent = new Intent("com.selvevik.raven.GROUP_UPDATE");
        intent.putExtra("loungeId", loungeId);
        intent.putExtra("photoPath", photoPath);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Insertions have their own CONTACT_INSERT action, separate from the CONTACT_UPDATE family.
     */
    public static void sendContactInsert(final Context context, final String contactId) {
        final Intent intent = new Intent("com.selvevik.raven.CONTACT_INSERT");
        intent.putExtra("contactId", contactId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
