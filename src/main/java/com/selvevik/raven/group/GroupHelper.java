/*
 * Static helpers that copy group data from server JSON into the local database and announce
 * changes through MessengerBroadcasts. syncGroup is the main path: it clears the group's
 * participants, saves members and invitees through saveMemberRecord, and then saves the group row,
 * which may start a photo download. The unread, join-status and subject updates each write to the
 * group DAO first and then broadcast.
 */
package com.selvevik.raven.group;

import android.text.TextUtils;

import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.broadcast.MessengerBroadcasts;
import com.selvevik.raven.contact.ContactUtils;
import com.selvevik.raven.database.DatabaseHelper;
import com.selvevik.raven.database.FileUtils;
import com.selvevik.raven.model.group.GroupRecord;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupHelper {

    /**
     * Returns the join status it stores for the group: 1 when the current user is invited but not
     * yet a member, 0 otherwise.
     */
    public static int syncGroup(JSONObject body) {
        //save info from body
        String loungeId = body.optString("loungeId");
        String userId = MessengerApplication.getInstance()
                .getUserData()
                .getUserId();

        // Existing participants are removed first, so anyone missing from the new users and
        // invitee lists disappears from the lounge.
        MessengerApplication.getInstance().getDataManager().getParticipantDao().removeParticipantsOfLounge(loungeId);

        // Starts as invited; it becomes false only if the user appears among members, and true
        // again if the user also appears among invitees.
        boolean selfInvited = true;

        JSONArray users = body.optJSONArray("users");

        for (int i = 0; i < users.length(); i++) {
            JSONObject member = users.optJSONObject(i);

            // Example: a user found only in users gives 0; a user found in neither list keeps the
            // initial true and gives 1; a user in invitees gives 1 whatever users holds.
            if (member.optString("userId").equals(userId)) selfInvited = false;

            saveMemberRecord(
                    loungeId,
                    member.optString("userId"),
                    member.optLong("joinedDate"),
                    member.optInt("role"),
                    member.optString("name"),
                    member.optString("status"),
                    member.optLong("statusUpdateDate"),
                    member.optString("profilePictureUrl")
            );
        }

        // The default inviter is the creator. An invitee entry for the current user replaces it
        // with that entry's inviterId when the field is present.
        String inviterId = body.optString("creatorId");

        JSONArray invitees = body.optJSONArray("invitee");
        for (int i = 0; i < invitees.length(); i++) {
            JSONObject invitee = invitees.optJSONObject(i);

            if (invitee.optString("userId").equals(userId)) {
                inviterId = invitee.optString("inviterId", inviterId);
                selfInvited = true;
            }

            saveInvitedMember(
                    loungeId,
                    invitee.optString("userId"),
                    invitee.optString("name"),
                    invitee.optString("status"),
                    invitee.optLong("statusUpdateDate"),
                    invitee.optString("profilePictureUrl")
            );
        }

        // The group row is saved after all participants, with the same join status that is
        // returned.
        saveGroup(loungeId,
                body.optString("title"),
                body.optString("groupPhotoUrl"),
                inviterId,
                body.optString("creatorId"),
                body.optLong("createdDate"),
                selfInvited ? 1 : 0);

        return selfInvited ? 1 : 0;
    }

    /**
     * Clears the group's stored unread count; broadcasts 0 only when the group row exists.
     */
    public static boolean clearUnreadCount(String loungeId) {
        final MessengerApplication context = MessengerApplication.getInstance();

        boolean cleared = context.getDataManager()
                .getGroupDao()
                .clearUnreadCount(loungeId);
        if (cleared) {
            MessengerBroadcasts.sendGroupUnreadCount(context, loungeId, 0);
        }
        return cleared;
    }

    /**
     * Starts a file task for the photo URL; GroupPhotoUploadListener stores the resulting local
     * path on the group and broadcasts it.
     */
    public static void downloadGroupPhoto(String loungeId, String url) {
        FileUtils.runFileTask(url, MessengerApplication.getInstance(), new GroupPhotoUploadListener(loungeId));
    }

    public static void saveGroup(String loungeId, String name, String avatarUrl,
                                String inviterId,
                                String creatorId,
                                long createdAt, int joinStatus) {
        // The row is inserted with a null photo; the local path is filled in later, and only if a
        // download is started for a non-empty avatarUrl.
        MessengerApplication.getInstance().getDataManager().getGroupDao()
                .insertGroup(loungeId, name, null, inviterId, creatorId, createdAt, joinStatus);
        //download group photo
        if (!TextUtils.isEmpty(avatarUrl)) downloadGroupPhoto(loungeId, avatarUrl);
    }

    public static void saveInvitedMember(String loungeId, String userId, String name, String status,
                                         long statusUpdatedAt, String avatarUrl) {
        // Invitees are stored as participants with joinedDate 0 and role -1. Role -1 makes
        // saveMemberRecord send a group-invite broadcast.
        saveMemberRecord(loungeId, userId, 0, -1,
                name,
                status,
                statusUpdatedAt,
                avatarUrl
        );
    }

    /**
     * Inserts one participant row and, when no contact exists for userId, creates one from the
     * given name, status and avatar. An existing contact is left unchanged.
     */
    public static void saveMemberRecord(String loungeId,
                                        final String userId,
                                        long joinedDate,
                                        final int role,
                                        String name, String status, long statusUpdateDate, String avatarUrl) {
        //save group member infos
        DatabaseHelper databaseHelper = MessengerApplication.getInstance().getDataManager();

        GroupRecord participant = new GroupRecord();
        participant.loungeId = loungeId;
        participant.contactId = userId;
        participant.joinedTime = joinedDate;
        participant.role = role;

        //if contact id does not exists
        if (databaseHelper.getContactsDao().getContact(userId) == null) {
            //map contact
            ContactUtils.saveContact(userId, null, name,
                    null, null,
                    status,
                    statusUpdateDate,
                    avatarUrl,
                    false,
                    true
            );
        }

        //save group member
        databaseHelper.getParticipantDao().insertParticipant(participant);

        // Only role -1 triggers a broadcast; other roles are stored silently.
        switch (role) {
            case -1:
                MessengerBroadcasts.sendGroupInvite(MessengerApplication.getInstance(), loungeId, userId);
                break;
        }
    }

    /**
     * Clears the unread count only while the given id is still the group's last message.
     */
    public static boolean clearUnreadForMessage(String loungeId, String messageId) {
        MessengerApplication context = MessengerApplication.getInstance();

        boolean success = context.getDataManager()
                .getGroupDao()
                .clearUnreadForMessage(loungeId, messageId);

        // The broadcast happens only when the DAO reports a change, so stale message ids cause no
        // broadcast.
        if (success) MessengerBroadcasts.sendGroupUnreadCount(context, loungeId, 0);
        return success;
    }

    /**
     * Persists the join status, then broadcasts it with the same value.
     */
    public static void updateJoinStatus(String loungeId, int joinStatus) {
        MessengerApplication context = MessengerApplication.getInstance();
        context.getDataManager()
                .getGroupDao()
                .updateJoinStatus(loungeId, joinStatus);
        MessengerBroadcasts.sendGroupJoin(context, loungeId, joinStatus);
    }

    /**
     * Persists the new title, then broadcasts it; ChangeSubjectSuccessListener calls this once the
     * server accepts a subject change.
     */
    public static void updateSubject(String loungeId, String subject) {
        MessengerApplication context = MessengerApplication.getInstance();
        context.getDataManager()
                .getGroupDao()
                .updateTitle(loungeId, subject);

        MessengerBroadcasts.sendGroupSubject(context, loungeId, subject);
    }
}
