/*
 * Static helpers for showing and storing contacts. The avatar builders draw the first letter of a
 * chosen name on a colour taken from a key, and the same key gives the same colour. The name
 * helpers show the localized "you" string for the signed-in user and otherwise fall back from
 * alias to id or name. The storage helpers write to the contacts DAO first and broadcast
 * afterwards, so receivers that read the database see the new value.
 */
package com.selvevik.raven.contact;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.crashlytics.android.Crashlytics;
import com.selvevik.raven.R;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.broadcast.MessengerBroadcasts;
import com.selvevik.raven.database.FileUtils;
import com.selvevik.raven.model.Contact;
import com.selvevik.raven.model.ContactConversationListItem;
import com.selvevik.raven.model.GroupInfo;
import com.selvevik.raven.model.group.GroupChatItem;
import com.selvevik.raven.model.group.GroupMemberInfo;
import com.selvevik.raven.model.group.GroupProfile;
import com.selvevik.raven.model.group.GroupSummary;
import com.selvevik.raven.model.modelprofile.ProfileDetails;
import com.selvevik.raven.model.modelprofile.UserProfile;

public class ContactUtils {

    /**
     * The letter comes from value and the colour from key. An empty or null value throws inside
     * the try, and the avatar is drawn blank with the exception logged. Example: value "bob" with
     * key "g1" gives a round "B" in the colour for "g1".
     */
    public static Drawable createAvatarFromText(CharSequence value, String key) {
        String firstText;
        try {
            firstText = String.valueOf(value.charAt(0)).toUpperCase();
        } catch (Exception ex) {
            firstText = " ";
            Crashlytics.logException(ex);
        }
        int color = getAvatarColor(key);
        TextDrawable drawable = TextDrawable.builder().beginConfig().bold().endConfig().buildRound(firstText, color);
        drawable.setPadding(new Rect(0, 0, 0, 0));
        return drawable;
    }

    /**
     * Same as createAvatarFromText, but drawn as a rectangle instead of a circle.
     */
    public static Drawable createAvatarFromName(String name, String value) {
        String firstText;
        try {
            firstText = String.valueOf(name.charAt(0)).toUpperCase();
        } catch (Exception ex) {
            firstText = " ";
            Crashlytics.logException(ex);
        }
        int color = getAvatarColor(value);
        TextDrawable drawable = TextDrawable.builder().beginConfig().bold().endConfig().buildRect(firstText, color);
        drawable.setPadding(new Rect(0, 0, 0, 0));
        return drawable;
    }

    /**
     * Picks from the Material palette by key, so repeated calls with one key return one colour.
     */
    private static int getAvatarColor(String key) {
        return ColorGenerator.MATERIAL.getColor(key);
    }

    /**
     * Uses contact.contactId as the color key, the same key as createContactAvatar, so the name color
     * matches the avatar.
     */
    public static CharSequence getSenderNameSpan(Contact contact) {
        int color = getAvatarColor(contact.contactId);
        return buildSenderNameSpan(contact.alias, contact.contactId, contact.name, color);
    }

    /**
     * Falls back to the contact id when alias is empty; getSecondaryName falls back to the name
     * instead.
     */
    public static String getDisplayName(Contact contact) {
        if (MessengerApplication.getInstance().getUserData().getUserId().equals(contact.contactId)) {
            return MessengerApplication.getInstance().getString(R.string.you);
        } else {
            return TextUtils.isEmpty(contact.alias) ? contact.contactId : contact.alias;
        }
    }

    /**
     * Compares contactId with the user's id, and prefers alias when it is non-empty.
     */
    public static String getGroupMemberName(GroupMemberInfo groupMemberInfo) {
        if (MessengerApplication.getInstance().getUserData().getUserId().equals(groupMemberInfo.contactId)) {
            return MessengerApplication.getInstance().getString(R.string.you);
        } else {
            return TextUtils.isEmpty(groupMemberInfo.alias) ? groupMemberInfo.contactId : groupMemberInfo.alias;
        }
    }

    /**
     * Same rule as getDisplayName for a conversation row: alias first, otherwise id.
     */
    public static String getContactIdOrAlias(ContactConversationListItem item) {
        if (MessengerApplication.getInstance().getUserData().getUserId().equals(item.contactId)) {
            return MessengerApplication.getInstance().getString(R.string.you);
        } else {
            return TextUtils.isEmpty(item.contactAlias) ? item.contactId : item.contactAlias;
        }
    }

    /**
     * Supplies the letter for contact avatars and falls back to the account name when alias is
     * empty.
     */
    public static String getSecondaryName(Contact contact) {
        if (MessengerApplication.getInstance().getUserData().getUserId().equals(contact.contactId)) {
            return MessengerApplication.getInstance().getString(R.string.you);
        } else {
            return TextUtils.isEmpty(contact.alias) ? contact.name : contact.alias;
        }
    }

    /**
     * The detail line of a participant row: the member's status text (null before a row is bound).
     */
    public static String getDetails(GroupMemberInfo groupMemberInfo) {
        return groupMemberInfo == null ? null : groupMemberInfo.status;
    }

    /**
     * When alias is empty, the name is returned.
     */
    public static String getGroupMemberFallbackName(GroupMemberInfo groupMemberInfo) {
        if (MessengerApplication.getInstance().getUserData().getUserId().equals(groupMemberInfo.contactId)) {
            return MessengerApplication.getInstance().getString(R.string.you);
        } else {
            return TextUtils.isEmpty(groupMemberInfo.alias) ? groupMemberInfo.name : groupMemberInfo.alias;
        }
    }

    /**
     * Supplies the letter for conversation avatars: alias first, otherwise contact name.
     */
    public static String getContactNameOrAlias(ContactConversationListItem item) {
        if (MessengerApplication.getInstance().getUserData().getUserId().equals(item.contactId)) {
            return MessengerApplication.getInstance().getString(R.string.you);
        } else {
            return TextUtils.isEmpty(item.contactAlias) ? item.contactName : item.contactAlias;
        }
    }

    /**
     * There are three cases. A non-empty alias is shown alone and styled whole. With no alias and
     * no name, the id is shown and styled whole. With no alias but a name, the formatted
     * contact_id_name text is shown, and the styled range 0 to id.length() lines up only while
     * that format begins with the id. In the last two cases id must be non-null, since its length
     * is read.
     */
    public static CharSequence buildSenderNameSpan(String alias, String id, String name, int color) {
        Spannable s;

        if (TextUtils.isEmpty(alias)) {
            if (TextUtils.isEmpty(name)) {
                s = new SpannableString(id);
                s.setSpan(new TextAppearanceSpan(MessengerApplication.getInstance(), R.style.AppTheme_TextAppearance_SenderName), 0, id.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                s.setSpan(new ForegroundColorSpan(color), 0, id.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                // only the id part of "id (name)" gets styled
                String titleText = MessengerApplication.getInstance().getString(R.string.contact_id_name, id, name);
                s = new SpannableString(titleText);
                s.setSpan(new TextAppearanceSpan(MessengerApplication.getInstance(), R.style.AppTheme_TextAppearance_SenderName), 0, id.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                s.setSpan(new ForegroundColorSpan(color), 0, id.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } else {
            s = new SpannableString(alias);
            s.setSpan(new TextAppearanceSpan(MessengerApplication.getInstance(), R.style.AppTheme_TextAppearance_SenderName), 0, alias.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            s.setSpan(new ForegroundColorSpan(color), 0, alias.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return s;
    }

    /**
     * An empty id throws before anything is written. Otherwise the row is inserted or replaced,
     * the insert is broadcast, and the phone-to-id normalization that ContactSyncTask reads back
     * is recorded. An avatar fetch starts when a picture path is given, and AvatarUploadCallback
     * finishes it later.
     */
    public static void saveContact(String id, String loungeId, String name, String alias, String phone,
                                   String status, long statusUpdateDate, String profilePicturePath, boolean inContactList, boolean isActive) {

        if (TextUtils.isEmpty(id)) {
            throw new RuntimeException();
        }

        MessengerApplication.getInstance().getDataManager().getContactsDao()
                .insertOrReplace(id, loungeId, phone, name, alias, status, statusUpdateDate, inContactList, isActive);

        MessengerBroadcasts.sendContactInsert(MessengerApplication.getInstance(), id);

        if (!TextUtils.isEmpty(phone))
            MessengerApplication.getInstance().getDataManager().getPhoneNormalizationTable().insertNormalization(phone, id);


        if (!TextUtils.isEmpty(profilePicturePath))
            updateAvatar(id, profilePicturePath);
    }

    /**
     * Runs the file task for the path; on success AvatarUploadCallback stores the resulting path
     * for this contact and broadcasts it.
     */
    public static void updateAvatar(String contactId, String profilePicturePath) {
        FileUtils.runFileTask(profilePicturePath, MessengerApplication.getInstance(), new AvatarUploadCallback(contactId));
    }

    /**
     * The database is written before the broadcast, so listeners that reload from the DAO see the
     * new name.
     */
    public static void updateContactName(String contactId, String name) {
        MessengerApplication context = MessengerApplication.getInstance();
        context.getDataManager().getContactsDao().updateName(contactId, name);
        MessengerBroadcasts.sendContactName(context, contactId, name);
    }

    /**
     * Same order as updateContactName, carrying the status and its time.
     */
    public static void updateStatus(String contactId, String status, long statusUpdateDate) {
        MessengerApplication context = MessengerApplication.getInstance();
        context.getDataManager().getContactsDao().updateStatus(contactId, status, statusUpdateDate);
        MessengerBroadcasts.sendContactStatus(context, contactId, status, statusUpdateDate);
    }

    /**
     * Broadcasts an unread count of 0 only when the DAO reports that something was cleared, so a
     * call that changes nothing sends no broadcast.
     */
    public static boolean clearUnreadForMessage(String loungeId, String messageId) {
        MessengerApplication context = MessengerApplication.getInstance();
        boolean result = context.getDataManager().getContactsDao().clearUnreadForMessage(loungeId, messageId);
        if (result)
            MessengerBroadcasts.sendPrivateUnreadCount(context, loungeId, 0);
        return result;
    }

    /**
     * Same as clearUnreadForMessage, but clears the whole lounge.
     */
    public static boolean clearUnreadCount(String loungeId) {
        MessengerApplication context = MessengerApplication.getInstance();
        boolean result = context.getDataManager().getContactsDao().clearUnreadForLounge(loungeId);
        if (result)
            MessengerBroadcasts.sendPrivateUnreadCount(context, loungeId, 0);
        return result;
    }

    /**
     * Group avatars take their letter from the group name and their colour from the group id.
     */
    public static Drawable createGroupAvatar(GroupSummary groupSummary) {
        return createAvatarFromText(groupSummary.groupName, groupSummary.groupId);
    }

    /**
     * The letter comes from the candidate's alias and the color from its contact id.
     */
    public static Drawable createGroupInfoAvatar(GroupInfo groupInfo) {
        return createAvatarFromText(groupInfo.alias, groupInfo.contactId);
    }

    /**
     * The letter comes from getSecondaryName, so the user's own avatar shows the first letter of
     * the "you" string.
     */
    public static Drawable createContactAvatar(Contact contact) {
        return createAvatarFromText(getSecondaryName(contact), contact.contactId);
    }

    /**
     * The letter comes from the alias or contact name, the colour from contactId.
     */
    public static Drawable createContactConversationAvatar(ContactConversationListItem conversationListItem) {
        return createAvatarFromText(getContactNameOrAlias(conversationListItem), conversationListItem.contactId);
    }

    /**
     * The letter comes from the group name, the colour from the lounge id.
     */
    public static Drawable createConversationAvatar(GroupChatItem conversationListItem) {
        return createAvatarFromText(conversationListItem.groupName, conversationListItem.loungeId);
    }

    /**
     * Goes through getGroupMemberFallbackName, so a member without an alias shows the first letter
     * of the name.
     */
    public static Drawable createGroupMemberAvatar(GroupMemberInfo groupMember) {
        return createAvatarFromText(getGroupMemberFallbackName(groupMember), groupMember.contactId);
    }

    /**
     * Round avatar for profile details, with the colour keyed by id.
     */
    public static Drawable createProfileDetailsAvatar(ProfileDetails profileDetails) {
        return createAvatarFromText(profileDetails.getName(), profileDetails.getId());
    }

    /**
     * Rectangular avatar for a group profile, with the colour keyed by group id.
     */
    public static Drawable createGroupProfileAvatar(GroupProfile groupProfile) {
        return createAvatarFromName(groupProfile.getName(), groupProfile.getId());
    }

    /**
     * Rectangular avatar with the display name's letter, coloured by the status text, so the
     * colour changes when the status does.
     */
    public static Drawable createProfileInfoAvatar(UserProfile userProfile) {
        return createAvatarFromName(userProfile.getDisplayName(), userProfile.getStatusText());
    }

    /**
     * Opens the system screen for adding a contact, with the name and number already filled in;
     * nothing is saved until the user confirms there.
     */
    public static void addToPhoneContacts(Context context, String name, String number) {
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        context.startActivity(intent);
    }

}
