/*
 * Turns a notification message into the line of text shown for it. getNotificationText switches on
 * the notification type, casts to the matching subclass and hands off to a helper. Each helper
 * picks a string resource by comparing the current user's id with the ids in the notification, so
 * the text addresses the user as "you" when the user is the actor or the target. Other people are
 * named by their alias from the contacts DAO, or by their raw id when the alias is empty.
 */
package com.selvevik.raven.bms;

import android.text.TextUtils;

import com.selvevik.raven.R;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.database2.ContactsDao;
import com.selvevik.raven.model.chat.NotificationMessage;
import com.selvevik.raven.model.chat.notification.CustomNotificationMessage;
import com.selvevik.raven.model.chat.notification.GroupChangeIconNotification;
import com.selvevik.raven.model.chat.notification.GroupChangeRoleNotification;
import com.selvevik.raven.model.chat.notification.GroupChangeSubjectNotification;
import com.selvevik.raven.model.chat.notification.GroupCreateNotification;
import com.selvevik.raven.model.chat.notification.GroupInviteNotification;
import com.selvevik.raven.model.chat.notification.GroupJoinNotification;
import com.selvevik.raven.model.chat.notification.GroupKickNotification;

public class NotificationTextFormatter {

    public static String getNotificationText(NotificationMessage msg) {
        // Each case casts to the subclass that its type code stands for, so a message's type and
        // class must agree.
        switch (msg.getNotificationType()) {
            case NotificationMessage.NOTIFICATION_TYPE_CUSTOM:
                CustomNotificationMessage custom = (CustomNotificationMessage) msg;
                return custom.getText();

            case NotificationMessage.NOTIFICATION_TYPE_GROUP_CREATE:
                GroupCreateNotification create = (GroupCreateNotification) msg;
                return getCreateText(create);

            case NotificationMessage.NOTIFICATION_TYPE_GROUP_INVITE:
                GroupInviteNotification invite = (GroupInviteNotification) msg;
                return getInviteText(invite);

            case NotificationMessage.NOTIFICATION_TYPE_GROUP_JOIN:
                GroupJoinNotification join = (GroupJoinNotification) msg;
                return getJoinText(join);

            case NotificationMessage.NOTIFICATION_TYPE_GROUP_CHANGE_ROLE:
                GroupChangeRoleNotification change = (GroupChangeRoleNotification) msg;
                return getRoleChangeText(change);

            case NotificationMessage.NOTIFICATION_TYPE_GROUP_KICK:
                GroupKickNotification kick = (GroupKickNotification) msg;
                return getKickText(kick);

            case NotificationMessage.NOTIFICATION_TYPE_GROUP_LEAVE:
                // Worded from the current user's side only. handleLeave in MessengerBMSService
                // stores this notification only when the user leaves.
                return MessengerApplication.getInstance().getString(R.string.you_left_the_group);

            case NotificationMessage.NOTIFICATION_TYPE_GROUP_CHANGE_SUBJECT:
                GroupChangeSubjectNotification changeSubject = (GroupChangeSubjectNotification) msg;
                return getSubjectChangeText(changeSubject);

            case NotificationMessage.NOTIFICATION_TYPE_GROUP_CHANGE_ICON:
                GroupChangeIconNotification changeIcon = (GroupChangeIconNotification) msg;
                return getIconChangeText(changeIcon);
        }

        // A type with no case falls through to the message's string form plus " Error".
        return msg + " Error";
    }

    /**
     * When the current user is the creator, the text is first-person; anyone else is named by
     * alias, or by creator id when the alias is empty.
     */
    public static String getCreateText(GroupCreateNotification create) {
        MessengerApplication app = MessengerApplication.getInstance();
        if (app.getUserData().getUserId().equals(create.getCreatorId())) {
            return app.getString(R.string.you_created_this_group);
        }

        // A null alias and an empty alias both fall back to the id, since TextUtils.isEmpty treats
        // them alike.
        String username = app.getDataManager().getContactsDao().getAliasByContact(create.getCreatorId());
        return app.getString(R.string.created_this_group, (TextUtils.isEmpty(username)) ? create.getCreatorId() : username);
    }

    /**
     * Follows the same pattern as getCreateText, keyed on the joining user's id.
     */
    public static String getJoinText(GroupJoinNotification join) {
        MessengerApplication app = MessengerApplication.getInstance();
        if (app.getUserData().getUserId().equals(join.getUserId())) {
            return app.getString(R.string.you_joined_the_group);
        }

        String joinerName = app.getDataManager().getContactsDao().getAliasByContact(join.getUserId());
        return app.getString(R.string.joined_group, TextUtils.isEmpty(joinerName) ? join.getUserId() : joinerName);

    }

    /**
     * Covers three views of one invite: as invitee, as inviter, or as onlooker, checked in that
     * order. A user who is both invitee and inviter therefore gets the invitee wording. The
     * onlooker text names the inviter first, then the invitee.
     */
    public static String getInviteText(GroupInviteNotification invite) {
        MessengerApplication app = MessengerApplication.getInstance();
        ContactsDao contactsDao = app.getDataManager().getContactsDao();
        String myUserId = app.getUserData().getUserId();
        if (myUserId.equals(invite.getInviteeId())) {
            String inviterName = contactsDao.getAliasByContact(invite.getInviterId());
            // Example: the current user is the invitee and inviter u7 has no alias, so the text is
            // you_are_invited_by with u7.
            return app.getString(R.string.you_are_invited_by, TextUtils.isEmpty(inviterName) ? invite.getInviterId() : inviterName);
        } else if (myUserId.equals(invite.getInviterId())) {
            String inviteeName = contactsDao.getAliasByContact(invite.getInviteeId());
            return app.getString(R.string.you_invited, TextUtils.isEmpty(inviteeName) ? invite.getInviteeId() : inviteeName);
        } else {
            String inviterName = contactsDao.getAliasByContact(invite.getInviterId());
            String inviteeName = contactsDao.getAliasByContact(invite.getInviteeId());
            return app.getString(R.string.invited, TextUtils.isEmpty(inviterName) ? invite.getInviterId() : inviterName
                    , TextUtils.isEmpty(inviteeName) ? invite.getInviteeId() : inviteeName);
        }
    }

    /**
     * Picks one of five wordings, each with an admin form and a member form. Example: current user
     * u1, an empty adminId, and memberId u2 with alias Ann and new role 1 give
     * is_assigned_as_group_admin with Ann.
     */
    public static String getRoleChangeText(GroupChangeRoleNotification roleChange) {
        MessengerApplication app = MessengerApplication.getInstance();
        ContactsDao contactsDao = app.getDataManager().getContactsDao();
        String myUserId = app.getUserData().getUserId();

        String adminId = roleChange.getAdminId();
        String memberId = roleChange.getMemberId();
        // Role 1 is admin; any other new role is worded as member.
        boolean admin = roleChange.getNewRole() == 1;
        if (myUserId.equals(adminId)) {
            String username = contactsDao.getAliasByContact(memberId);
            username = (TextUtils.isEmpty(username)) ? memberId : username;
            return app.getString(admin ? R.string.you_assigned_as_group_admin : R.string.you_assigned_as_group_member, username);
        } else if (myUserId.equals(memberId)) {
            // With no admin id, the change is worded as happening to the user, with nobody named
            // as its cause.
            if (TextUtils.isEmpty(adminId)) {
                return app.getString(admin ? R.string.you_are_assigned_as_group_admin : R.string.you_are_assigned_as_group_member);
            } else {
                String username = contactsDao.getAliasByContact(adminId);
                username = (TextUtils.isEmpty(username)) ? adminId : username;
                return app.getString(admin ? R.string.assigned_you_as_group_admin : R.string.assigned_you_as_group_member, username);
            }
        } else {
            String username = contactsDao.getAliasByContact(memberId);
            // memberId is reused from here on to hold the member's display name.
            memberId = (TextUtils.isEmpty(username)) ? memberId : username;
            if (TextUtils.isEmpty(adminId)) {
                return app.getString(admin ? R.string.is_assigned_as_group_admin : R.string.is_assigned_as_group_member, memberId);
            } else {
                username = contactsDao.getAliasByContact(adminId);
                username = (TextUtils.isEmpty(username)) ? adminId : username;
                // Both names are passed, the admin's first, then the member's display name.
                return app.getString(admin ? R.string.assigned_as_group_admin : R.string.assigned_as_group_member, username, memberId);
            }
        }
    }

    /**
     * Checks admin, removed member and onlooker in that order. The onlooker text names the admin
     * first, then the member.
     */
    public static String getKickText(GroupKickNotification kick) {
        MessengerApplication app = MessengerApplication.getInstance();
        ContactsDao contactsDao = app.getDataManager().getContactsDao();
        String myUserId = app.getUserData().getUserId();
        if (myUserId.equals(kick.getAdminId())) {
            String username = contactsDao.getAliasByContact(kick.getMemberId());
            return app.getString(R.string.you_removed_from_group, TextUtils.isEmpty(username) ? kick.getMemberId() : username);
        } else if (myUserId.equals(kick.getMemberId())) {
            String username = contactsDao.getAliasByContact(kick.getAdminId());
            return app.getString(R.string.removed_you_from_group, TextUtils.isEmpty(username) ? kick.getAdminId() : username);
        } else {
            String adminName = contactsDao.getAliasByContact(kick.getAdminId());
            String memberName = contactsDao.getAliasByContact(kick.getMemberId());
            return app.getString(R.string.removed_from_group, TextUtils.isEmpty(adminName) ? kick.getAdminId() : adminName
                    , TextUtils.isEmpty(memberName) ? kick.getMemberId() : memberName);
        }
    }

    /**
     * The old subject comes before the new one in both strings, and only the changer's name is
     * looked up.
     */
    public static String getSubjectChangeText(GroupChangeSubjectNotification subjectChange) {
        MessengerApplication app = MessengerApplication.getInstance();
        if (app.getUserData().getUserId().equals(subjectChange.getContactId())) {
            return app.getString(R.string.you_changed_the_subject_from_to, subjectChange.getOldSubject(), subjectChange.getNewSubject());
        } else {
            String username = app.getDataManager().getContactsDao().getAliasByContact(subjectChange.getContactId());
            return app.getString(R.string.changed_the_subject_from_to
                    , TextUtils.isEmpty(username) ? subjectChange.getContactId() : username
                    , subjectChange.getOldSubject()
                    , subjectChange.getNewSubject());
        }
    }

    /**
     * Only the person who changed the icon is named; the icon itself does not appear in the text.
     */
    public static String getIconChangeText(GroupChangeIconNotification iconChange) {
        MessengerApplication app = MessengerApplication.getInstance();
        if (app.getUserData().getUserId().equals(iconChange.getContactId())) {
            return app.getString(R.string.you_changed_this_group_s_icon);
        } else {
            String username = app.getDataManager().getContactsDao().getAliasByContact(iconChange.getContactId());
            return app.getString(R.string.changed_this_group_s_icon, TextUtils.isEmpty(username) ? iconChange.getContactId() : username);
        }
    }
}
