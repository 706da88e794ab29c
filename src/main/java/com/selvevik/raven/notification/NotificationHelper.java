/*
 * Builds and posts chat notifications from two sources: FCM data maps and messages received over
 * the socket. showFcmNotification checks that the push is for the logged-in user and parses the
 * message JSON, while showSocketNotification drops notice, status and own messages and works out
 * whether the lounge is a group. Both build the visible text with buildTextForType and pass to
 * showChatNotification, which picks the chat or force-update intent, loads or generates a round
 * avatar and may replace the text with an unread count. postNotification then posts one
 * notification per lounge id with sound and vibration taken from the user's settings.
 */
package com.selvevik.raven.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v7.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.selvevik.raven.MainActivity;
import com.selvevik.raven.R;
import com.selvevik.raven.analytics.MessageAnalytics;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.chat.GroupChatActivity;
import com.selvevik.raven.chat.PrivateChatActivity;
import com.selvevik.raven.contact.ContactUtils;
import com.selvevik.raven.media2.BitmapUtils;
import com.selvevik.raven.media2.ImageUtils;
import com.selvevik.raven.model.Contact;
import com.selvevik.raven.model.chat.Message;
import com.selvevik.raven.model.chat.TextMessage;
import pelmelin.core.app.util.DisplayUtils;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class NotificationHelper {

    public static void showFcmNotification(Context context, Map<String, String> map) {

        //User authentication
        if (!MessengerApplication.getInstance().getUserData().isLoggedIn()) {
            Crashlytics.logException(new Throwable("Notification - Authentication failed"));
            return;
        } else {
            // A missing receiverId fails the equals check, so the push is dropped and logged.
            String receiverId = map.get("receiverId");
            if (!MessengerApplication.getInstance().getUserData().getUserId().equals(receiverId)) {
                Crashlytics.logException(new Throwable("Notification - Authentication failed - user id = " + MessengerApplication.getInstance().getUserData().getUserId() + "receiver id = " + receiverId));
                return;
            }
        }

        String loungeId = map.get("loungeId");
        String msg = map.get("message");
        String contactId = map.get("contactId");
        String groupName = map.get("groupName");

        boolean isGroup = false;
        try {
            // A missing key throws NullPointerException, which leaves false; only the exact string
            // "true" counts.
            isGroup = map.get("isGroup").equals("true");
        } catch (NullPointerException e) {
        }

        boolean isForceUpdate = false;
        try {
            isForceUpdate = map.get("forceUpdate").equals("true");
        } catch (NullPointerException e) {
        }

        // The force-update flag is stored before the message JSON is parsed, so it is kept even
        // when parsing fails below.
        if (isForceUpdate) {
            MessengerApplication.getInstance().getUserData().setForceUpdate(true);
            MessageAnalytics.sendEventWithLabel("Notification", "NotificationAttempt", "FCM_Message_With_Force_Update");

        } else {
            MessageAnalytics.sendEventWithLabel("Notification", "NotificationAttempt", "FCM_Message");
        }


        JSONObject messageJson;
        try {
            // A missing or malformed message is logged and no notification is shown.
            messageJson = new JSONObject(msg);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return;
        }

        // Missing fields give an empty text and type 0.
        String text = messageJson.optString("text");
        int type = messageJson.optInt("type");
        Contact contact = MessengerApplication.getInstance().getDataManager().getContactsDao().getContact(contactId);
        // A push from a contact not in the local store shows no notification at all, unlike the
        // socket path, which falls back to the sender id.
        if(contact==null) {
            Crashlytics.logException(new NullPointerException());
        } else {
            // Group notifications take the lounge avatar; private ones take the contact's. A group
            // push can come before the group is stored, and then shows no avatar.
            String avatarUrl = null;
            try {
                avatarUrl = isGroup?MessengerApplication.getInstance().getDataManager().getGroupDao().getGroup(loungeId).photo:contact.profilePhoto;
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
            String contactAlias = ContactUtils.getDisplayName(contact);
            CharSequence notificationText = buildTextForType(context,type,text,contactAlias,isGroup);
            showChatNotification(context,
                    notificationText,
                    loungeId,
                    isGroup,
                    groupName,
                    contactAlias,
                    contactId,
                    isForceUpdate,
                    avatarUrl,
                    false);
        }
    }

    public static void showSocketNotification(Context context, Message message) {
        MessengerApplication application = MessengerApplication.getInstance();

        //No notification for message types 2 and -1 or for own messages
        if (message.getType() == Message.MESSAGE_TYPE_NOTIFICATION || message.getType() == Message.MESSAGE_TYPE_STATUS || message.getSenderId().equals(application.getUserData().getUserId())) {
            return;
        }

        MessageAnalytics.sendEventWithLabel("Notification", "NotificationAttempt", "Socket_Message");

        boolean isGroup;
        String groupName;

        String contactAlias = "";
        Contact contact = null;

        // Any exception in this block, including from the contact lookup, leaves groupName null
        // and the message treated as private.
        try {
            //The sender might not be in the contact book.
            // If they are, we use this name as a contact alias.
            contact = application.getDataManager().getContactsDao().getContact(message.senderId);
            contactAlias = ContactUtils.getDisplayName(contact);

            //To know if the message is sent from a group, we try to fetch the lounge
            groupName = application.getDataManager().getGroupDao().getGroup(message.loungeId).groupName;
        } catch (Exception e) {
            groupName = null;
        }
        // A lounge counts as a group only when it resolves to a stored group with a non-null name.
        isGroup = groupName != null;

        //if contact alias is empty, use the sender id
        if (TextUtils.isEmpty(contactAlias)) {
            contactAlias = message.senderId;
        }

        // The group is looked up again outside the try block, so this lookup must succeed for
        // group messages.
        String avatarUrl = isGroup?MessengerApplication.getInstance().getDataManager().getGroupDao().getGroup(message.getLoungeId()).photo:(contact != null ? contact.profilePhoto : null);

        //build message text with type and message string
        CharSequence messageText = buildMessageText(context, message, contactAlias, isGroup);

        //ok, this method is getting ugly, but next param is forceUpdate, we don't want it
        //to be forced
        showChatNotification(context,
                messageText,
                message.loungeId,
                isGroup,
                groupName,
                contactAlias,
                message.senderId,
                false,
                avatarUrl,
                true);
    }

    /**
     * Only text messages carry text; other types pass an empty string and take their wording from
     * string resources.
     */
    private static CharSequence buildMessageText(Context context, Message message, String contactAlias, boolean isGroup) {
        return message.getType() == Message.MESSAGE_TYPE_TEXT
                ? buildTextForType(context, message.getType(), ((TextMessage) message).getText(), contactAlias, isGroup)
                : buildTextForType(context, message.getType(), "", contactAlias, isGroup);
    }

    /**
     * In groups, text is prefixed with the sender, for example alias "Ana" and text "hi" give
     * "Ana: hi"; types other than the four listed return null, and postNotification then shows
     * nothing.
     */
    private static CharSequence buildTextForType(Context context, int type, String text, String contactAlias, boolean isGroup) {

        CharSequence textToShow = null;
        switch (type) {
            case Message.MESSAGE_TYPE_TEXT:
                textToShow = text;
                if (isGroup && !TextUtils.isEmpty(contactAlias)) {
                    textToShow = contactAlias + ": " + textToShow;
                }
                break;
            case Message.MESSAGE_TYPE_LOCATION:
                textToShow = context.getResources().getString(R.string.notification_location_received, contactAlias);
                break;
            case Message.MESSAGE_TYPE_IMAGE:
                textToShow = context.getResources().getString(R.string.notification_image_received, contactAlias);
                break;
            case Message.MESSAGE_TYPE_VIDEO:
                textToShow = context.getResources().getString(R.string.notification_video_received, contactAlias);
                break;
        }
        return textToShow;
    }

    /**
     * The notification title is the group name for groups and the contact alias otherwise.
     */
    private static void showChatNotification(Context context,
                                      CharSequence content,
                                      String loungeId,
                                      boolean isGroup,
                                      String groupName,
                                      String contactAlias,
                                      String contactId,
                                      boolean isForceUpdate,
                                      String avatarPath,
                                      boolean fromSocket) {
        Log.d("NOTIFICATION","content : "+content+
                " loungeId : "+loungeId+
                " isGroup : "+isGroup+
                " groupName : "+groupName+
                " contactAlias : "+contactAlias+
                " contactId : "+contactId+
                " isForceUpdate : "+isForceUpdate);
        String sender;
        Intent intent;

        //If this notification is a group message, we create an intent to open a
        //group chat. We use a private chat otherwise.
        if (isGroup) {
            sender = groupName;
            intent = GroupChatActivity.createIntent(context, loungeId, true);
            // The "is_socket" extra tells the chat screen which path raised the notification.
            intent.putExtra("is_socket", fromSocket);
        } else {
            sender = contactAlias;
            intent = PrivateChatActivity.createIntent(context, contactId, loungeId, true);
            intent.putExtra("is_socket", fromSocket);
        }

        //If this notification asks for a force update, we create an intent
        //to MainActivity.
        if (isForceUpdate) {
            // A force-update push replaces the chat intent, so tapping opens MainActivity and the
            // chat extras are dropped.
            intent = new Intent(context, MainActivity.class);
            intent.putExtra("force_update", true);
        }

        //Use a generated avatar if the avatar file can't be loaded
        Bitmap iconBitmap;
        try {
            // avatarPath is treated as a local file path; a null path makes new File throw, so the
            // generated avatar is used.
            Uri avatarUri = Uri.fromFile(new File(avatarPath));
            // Passing true reads EXIF from the file, since the avatar is a plain file and not a
            // media store entry.
            int avatarOrientation = ImageUtils.readOrientation(context, avatarUri, true);
            Bitmap scaled = ImageUtils.decodeUriSized(avatarUri, DisplayUtils.dpToPx(context, 64), DisplayUtils.dpToPx(context, 64));
            iconBitmap = ImageUtils.rotateBitmap(scaled, avatarOrientation);
            iconBitmap = BitmapUtils.toCircle(iconBitmap);
        } catch (Exception e) {
            // The fallback avatar is drawn from the sender's name and the contact id.
            iconBitmap = BitmapUtils.createAvatar(ContactUtils.createAvatarFromText(sender, contactId));
        }

        //For socket messages, show the unread count when more than one message is pending
        if (fromSocket) {
            // For example, three unread messages in the lounge replace the message text with the
            // new_messages string for 3; one unread message keeps the text.
            if (isGroup) {
                final int pendingUnreadMessages = MessengerApplication.getInstance().getDataManager().getGroupDao().getUnreadCount(loungeId);
                if (pendingUnreadMessages > 1) {
                    content = MessengerApplication.getInstance().getString(R.string.new_messages, pendingUnreadMessages);
                }
            } else {
                // Private chats look up the unread count by lounge id in the contacts store.
                final int pendingUnreadMessages = MessengerApplication.getInstance().getDataManager().getContactsDao().getUnreadCount(loungeId);
                if (pendingUnreadMessages > 1) {
                    content = MessengerApplication.getInstance().getString(R.string.new_messages, pendingUnreadMessages);
                }
            }
        }

        postNotification(context, loungeId, sender, content, iconBitmap, intent);
    }

    private static void postNotification(Context context,
                                         String loungeId,
                                         String sender,
                                         CharSequence content,
                                         Bitmap iconBitmap,
                                         Intent intent) {

        // Null text comes from unsupported message types, and these are not shown.
        if (content == null) return;

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // A unique action per call makes each PendingIntent distinct, since request code 0 and an
        // otherwise equal intent would match an existing one and reuse its extras.
        intent.setAction(String.valueOf(System.currentTimeMillis()));
        // FLAG_ONE_SHOT lets the pending intent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(sender)
                .setContentText(content)
                .setAutoCancel(true)
                .setColor(context.getResources().getColor(R.color.colorPrimary))
                .setContentIntent(pendingIntent);

        //Set priority for JellyBean and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }

        //Add vibrate pattern for Lollipop and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The empty pattern stays unless the vibration setting replaces it below.
            notificationBuilder.setVibrate(new long[]{});
        }

        //Use the avatar as large icon when available
        if (iconBitmap != null) {
            notificationBuilder.setLargeIcon(iconBitmap);
        }

        //Attach vibration and sound settings to notification
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        final boolean hasVibration = settings.getBoolean("vibration", false);
        final boolean hasSound = settings.getBoolean("sound", false);

        if (hasVibration) {
            // Pattern of no delay, then 500 ms of vibration.
            notificationBuilder.setVibrate(new long[]{0, 500});
        }

        if (hasSound) {
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            notificationBuilder.setSound(alarmSound);
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Using loungeId's hash as the id keeps one notification per lounge, each newer one
        // replacing the last; loungeId must not be null here.
        notificationManager.notify(loungeId.hashCode(), notificationBuilder.build());
    }
}
