package com.selvevik.raven.profile;

import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.selvevik.raven.FileUploadManager;
import com.selvevik.raven.UploadCallback;
import com.selvevik.raven.analytics.MessageAnalytics;
import com.selvevik.raven.api.RequestBuilder;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.broadcast.MessengerBroadcasts;
import com.selvevik.raven.contact.ContactUtils;
import com.selvevik.raven.database.DatabaseHelper;
import com.selvevik.raven.database.FileUtils;
import com.selvevik.raven.media2.AppInfoUtils;
import com.selvevik.raven.media2.ImageUtils;
import com.selvevik.raven.model.Contact;
import com.selvevik.raven.model.chat.ImageMessage;
import com.selvevik.raven.model.chat.Message;
import com.selvevik.raven.model.group.GroupSummary;
import com.selvevik.raven.model.modelprofile.ImageItemCollection;
import com.selvevik.raven.model.modelprofile.ProfileDetails;
import com.selvevik.raven.model.modelprofile.ProfileMetadata;
import com.selvevik.raven.model.modelprofile.UserProfile;
import com.selvevik.raven.util.ChatUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the profile of one contact from the local database and sends the own profile's edits.
 * ProfileUpdateReceiver keeps it live; each notify method redraws one part of the view.
 */
public class ProfilePresenter implements UploadCallback {

    final ProfileView view;
    final String contactId;
    final boolean isOwnProfile;
    UserProfile profile;
    Contact contact;
    private final ProfileUpdateReceiver updateReceiver;

    ProfilePresenter(ProfileView view, String contactId) {
        this.view = view;
        this.contactId = contactId;
        isOwnProfile = contactId.equals(MessengerApplication.getInstance().getUserData().getUserId());
        updateReceiver = new ProfileUpdateReceiver(this);
        LocalBroadcastManager.getInstance(MessengerApplication.getInstance())
                .registerReceiver(updateReceiver, new IntentFilter("com.selvevik.raven.CONTACT_UPDATE"));
    }

    void load() {
        DatabaseHelper data = MessengerApplication.getInstance().getDataManager();
        contact = data.getContactsDao().getContact(contactId);

        profile = new UserProfile();
        // Others are shown under their phone-book name when they have one.
        profile.setDisplayName(isOwnProfile ? contact.name : ContactUtils.getSecondaryName(contact));
        profile.setStatusText(contact.status);
        profile.setMetadata(new ProfileMetadata(contact.status, ChatUtils.formatTime(contact.statusUpdateTime), isOwnProfile));
        if (!TextUtils.isEmpty(contact.profilePhoto)) {
            profile.setPhotoUri(Uri.fromFile(new File(contact.profilePhoto)));
        }
        // The binding hides the "add to contacts" card for these two: the own profile and a
        // contact already in the phone book.
        profile.setOwnProfile(isOwnProfile);
        profile.setInContactList(contact.inContactList);

        if (!isOwnProfile) {
            profile.setImages(buildMedia(data));
            profile.setGroups(buildGroupsInCommon(data));
        }
    }

    /**
     * The photos and videos of the private chat, local files only. Null when there are none.
     */
    private ImageItemCollection buildMedia(DatabaseHelper data) {
        if (TextUtils.isEmpty(contact.loungeId)) {
            return null;
        }
        ImageItemCollection media = new ImageItemCollection();
        for (Message message : data.getMessageTable().getTypedMessages(contact.loungeId)) {
            ImageMessage image = (ImageMessage) message;
            if (image.getPath() != null && !AppInfoUtils.isHttpUri(image.getPath())) {
                // Videos show their thumbnail, images themselves.
                Uri thumb = image.getType() == Message.MESSAGE_TYPE_VIDEO ? Uri.parse(image.getThumbnailPath()) : image.getPath();
                media.addImage(image.getPath(), thumb, image.getMessageType());
            }
        }
        return media.getImages().isEmpty() ? null : media;
    }

    private List<ProfileDetails> buildGroupsInCommon(DatabaseHelper data) {
        String me = MessengerApplication.getInstance().getUserData().getUserId();
        List<ProfileDetails> groups = new ArrayList<>();
        for (GroupSummary group : data.getGroupDao().getGroupsForContacts(me, contactId)) {
            ProfileDetails details = new ProfileDetails();
            details.setName(group.groupName);
            details.setMemberNames(data.getParticipantDao().getParticipantContacts(group.groupId));
            details.setDescription(details.getMemberNames());
            groups.add(details);
        }
        return groups;
    }

    /**
     * The name changes locally only once the server accepts it (ProfileNameCallback); a failure
     * leaves it as it was.
     */
    void updateName(String name) {
        Map<String, String> params = new HashMap<>();
        params.put("profile_name", name);
        RequestBuilder.builderFor(this, "user/update")
                .withParams(params)
                .withListener(new ProfileNameCallback(this, name))
                .withShouldCache(false)
                .post();
    }

    void updateStatus(String status) {
        Map<String, String> params = new HashMap<>();
        params.put("status", status);
        RequestBuilder.builderFor(this, "user/update")
                .withParams(params)
                .withListener(new ProfileStatusCallback(this, status))
                .withShouldCache(false)
                .post();
    }

    /**
     * As for a group photo: the JPEG is stored and shown at once, and uploaded beside.
     */
    void uploadPhoto(Uri uri, boolean fromCamera) {
        try {
            int orientation = ImageUtils.readOrientation(MessengerApplication.getInstance(), uri, fromCamera);
            byte[] photoBytes = ImageUtils.uriToJpegBytes(uri, orientation, 80);
            Uri cacheUri = FileUtils.writeBytesToDataDir(photoBytes, MessengerApplication.getInstance());
            FileUploadManager.uploadProfile(photoBytes, new HashMap<String, String>(), this, fromCamera);

            MessengerApplication.getInstance().getDataManager().getContactsDao().updateProfilePhoto(contactId, cacheUri.getPath());
            // The receiver redraws the photo, here and on every other screen that shows it.
            MessengerBroadcasts.sendContactPhoto(MessengerApplication.getInstance(), contactId, cacheUri.getPath());
        } catch (Exception e) {
            Crashlytics.logException(e);
            MessageAnalytics.sendEventWithLabel("PhotoUploadFail", "PhotoUploadFail_Profile",
                    fromCamera ? "ErrorCode_FromCamera_FileRead" : "ErrorCode_FromGallery_FileRead");
        }
    }

    @Override
    public void onUploadSucceeded(boolean fromCamera) {
        MessageAnalytics.sendEventWithLabel("PhotoUploadSuccess", "PhotoUploadSuccess_Profile", fromCamera ? "FromCamera" : "FromGallery");
    }

    @Override
    public void onUploadFailed(boolean fromCamera, Throwable error) {
        MessageAnalytics.sendEventWithLabel("PhotoUploadFail", "PhotoUploadFail_Profile",
                fromCamera ? "ErrorCode_FromCamera_Server" : "ErrorCode_FromGallery_Server");
    }

    void notifyNameChanged() {
        view.refreshName();
    }

    void notifyStatusChanged() {
        view.refreshStatus();
    }

    void notifyPhotoChanged() {
        view.refreshPhoto();
    }

    void destroy() {
        LocalBroadcastManager.getInstance(MessengerApplication.getInstance()).unregisterReceiver(updateReceiver);
    }
}
