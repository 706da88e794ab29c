/*
 * Holds the single GroupProfile shown on a group's profile screen. It rebuilds that profile
 * synchronously from the group, participant and message tables, and tells observers when it is
 * reset. GroupUpdateReceiver, created in the constructor, turns broadcasts into refreshes or
 * in-place edits and into calls on observers that implement GroupProfileListener. The loader also
 * sends subject changes to the server and uploads new group photos, with analytics events for each
 * outcome.
 */
package com.selvevik.raven.group;

import android.content.BroadcastReceiver;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.selvevik.raven.FileUploadManager;
import com.selvevik.raven.UploadCallback;
import com.selvevik.raven.analytics.MessageAnalytics;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.database.FileUtils;
import com.selvevik.raven.media2.AppInfoUtils;
import com.selvevik.raven.media2.ImageUtils;
import com.selvevik.raven.model.chat.ImageMessage;
import com.selvevik.raven.model.chat.Message;
import com.selvevik.raven.model.group.GroupMemberInfo;
import com.selvevik.raven.model.group.GroupProfile;
import com.selvevik.raven.model.group.GroupSummary;
import com.selvevik.raven.model.modelprofile.ImageItemCollection;
import com.selvevik.raven.api.RequestBuilder;
import pelmelin.core.warehouse.BaseWarehouse;
import pelmelin.core.warehouse.WarehouseObserver;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupProfileDataLoader extends BaseWarehouse<GroupProfile> implements UploadCallback {

    /**
     * Package-visible so GroupUpdateReceiver and ChangeSubjectSuccessListener can match and use
     * it.
     */
    String loungeId;
    /**
     * Null until setLoading first runs; each later run replaces it with a new object, not an
     * update of the old one.
     */
    GroupProfile groupInfo;
    /**
     * Registered with LocalBroadcastManager as soon as it is constructed, and unregistered only in
     * destroy.
     */
    private BroadcastReceiver updateReceiver;

    @Override
    public GroupProfile getItem(int index) {
        // The loader has a single item, so every index returns the same profile.
        return getGroupInfoAt(index);
    }

    public GroupProfileDataLoader(String loungeId) {
        this.loungeId = loungeId;
        this.updateReceiver = new GroupUpdateReceiver(this);
    }

    @Override
    protected void fetchPage() {
    }

    @Override
    protected void setLoading(boolean isUpdate) {
        // Builds a fresh profile entirely from the database on each call, including members and
        // media.
        groupInfo = new GroupProfile();
        GroupSummary groupRecord = MessengerApplication.getInstance().getDataManager().getGroupDao().getGroup(loungeId);
        List<GroupMemberInfo> memberItems = MessengerApplication.getInstance().getDataManager().getParticipantDao().getParticipantContacts(loungeId);

        //set group info
        if (!TextUtils.isEmpty(groupRecord.photo)) {
            groupInfo.setPhotoUri(Uri.fromFile(new File(groupRecord.photo)));
        }
        groupInfo.setName(groupRecord.groupName);
        groupInfo.setGroupId(groupRecord.groupId);
        groupInfo.setImages(buildGroupPhotos());
        groupInfo.setMembers(memberItems);
        // Role -2 is the default for a current user not found among participants; otherwise the
        // user's participant role, which can be -1 for an invitee, replaces it.
        groupInfo.setRole(-2);

        groupInfo.setJoinStatus(groupRecord.joinStatus);

        String me = MessengerApplication.getInstance().getUserData().getUserId();

        // Members are matched on contactId against the user id, and the first match wins.
        for (GroupMemberInfo groupMemberItem : memberItems) {
            if (groupMemberItem.contactId.equals(me)) {
                groupInfo.setRole(groupMemberItem.role);
                break;
            }
        }

        groupInfo.setCreatedAt(groupRecord.createTime);
        groupInfo.setCreatedBy(groupRecord.createdBy);

        // Observers are reset and told loading completed only after groupInfo is fully assembled.
        setNextPage(-1);

        notifyReset();
        notifyCompleted();
    }

    @Override
    protected void cancelLoading() {
    }

    @Override
    protected void destroy() {
        // Uses the application instance, as GroupUpdateReceiver does when registering, so the same
        // LocalBroadcastManager is addressed.
        LocalBroadcastManager.getInstance(MessengerApplication.getInstance()).unregisterReceiver(updateReceiver);
    }

    @Override
    public boolean isBusy() {
        // True as soon as a profile has been built once.
        return groupInfo != null;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    public GroupProfile getGroupInfoAt(int position) {
        return groupInfo;
    }

    public GroupProfile getGroupInfo() {
        return groupInfo;
    }

    /**
     * Collects the lounge's media messages that have local files, for the profile's media strip;
     * returns null when the lounge has no such messages.
     */
    private ImageItemCollection buildGroupPhotos() {
        List<Message> groupPhotos = MessengerApplication.getInstance().getDataManager()
                .getMessageTable().getTypedMessages(loungeId);

        //init photo list
        ImageItemCollection photoList = new ImageItemCollection();

        if (groupPhotos.size() == 0) {
            photoList = null;
        } else {
            for (Message message : groupPhotos) {
                // getTypedMessages reads only types 1 and 4 (ImageMessage, VideoMessage), so the
                // cast holds.
                final ImageMessage img = (ImageMessage) message;
                // Remote (http) paths are skipped, so only media already on the device is listed.
                if (!AppInfoUtils.isHttpUri(img.getPath())) {
                    if (img.getType() == Message.MESSAGE_TYPE_VIDEO) {
                        // Videos use their thumbnail as the preview URI, while images use their
                        // own path as the preview.
                        photoList.addImage(img.getPath(), Uri.parse(img.getThumbnailPath()), message.getMessageType());
                    } else {
                        photoList.addImage(img.getPath(), img.getPath(), message.getMessageType());
                    }
                }
            }
        }

        return photoList;
    }

    /**
     * Re-encodes the chosen image as JPEG at quality 80 with its orientation applied, writes the
     * bytes to the app data directory and starts the server upload. It then points the group at
     * the local copy.
     */
    public void uploadPhoto(Uri uri, boolean fromCamera) {
        final ImagePipeline imagePipeline = Fresco.getImagePipeline();

        Uri cacheUri = null;

        //get orientation
        try {
            int orientation = ImageUtils.readOrientation(MessengerApplication.getInstance(), uri, fromCamera);
            //save photo
            byte[] photoBytes = ImageUtils.uriToJpegBytes(uri, orientation, 80);

            // cacheUri is set before the upload starts, so a failure while starting the upload
            // still leaves the local photo saved below. A failure while reading or encoding leaves
            // it null, and nothing is saved.
            cacheUri = FileUtils.writeBytesToDataDir(photoBytes, MessengerApplication.getInstance());
            //start upload
            uploadPhotoBytes(photoBytes, fromCamera);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);

            MessageAnalytics.sendEventWithLabel("PhotoUploadFail", "PhotoUploadFail_Group",
                    fromCamera ? "ErrorCode_FromCamera_FileRead" : "ErrorCode_FromGallery_FileRead");
        }

        if (cacheUri != null) {
            //save new photo path
            MessengerApplication.getInstance().getDataManager().getGroupDao()
                    .updateProfilePhoto(loungeId, cacheUri.getPath());

            // Evicting the cache before refresh makes the rebuilt profile load the new file rather
            // than a cached image.
            imagePipeline.evictFromCache(cacheUri);

            refresh();
        }
    }

    /**
     * Posts the new title to the group/edit endpoint. The database and other screens change only
     * when ChangeSubjectSuccessListener sees a successful reply.
     */
    public void changeSubject(String subject) {
        //set params
        Map<String, String> params = new HashMap<>();
        params.put("loungeId", loungeId);
        params.put("title", subject);

        //send request
        RequestBuilder.builderFor(MessengerApplication.getInstance(), "group/edit")
                .withParams(params)
                .withListener(new ChangeSubjectSuccessListener(this, subject))
                .withErrorListener(new ChangeSubjectFailListener(this))
                .setShowFailedDialog(false)
                .post();
    }

    /**
     * The lounge id travels as a form argument, and this loader receives the upload outcome
     * through UploadCallback.
     */
    private void uploadPhotoBytes(byte[] data, boolean fromCamera) {
        Map<String, String> args = new HashMap<>();
        args.put("loungeId", loungeId);
        FileUploadManager.uploadGroupPhoto(data, args, this, fromCamera);
    }

    @Override
    public void onUploadFailed(boolean fromCamera, Throwable error) {
        MessageAnalytics.sendEventWithLabel("PhotoUploadFail", "PhotoUploadFail_Group",
                fromCamera ? "ErrorCode_FromCamera_Server" : "ErrorCode_FromGallery_Server");
    }

    @Override
    public void onUploadSucceeded(boolean fromCamera) {
        MessageAnalytics.sendEventWithLabel("PhotoUploadSuccess", "PhotoUploadSuccess_Group", fromCamera ? "FromCamera" : "FromGallery");
    }

    /**
     * Observers that do not implement GroupProfileListener are skipped by this and each of the
     * following notify methods.
     */
    void notifySubjectChanged(String newSubject) {
        for (WarehouseObserver observer : observers) {
            if (observer instanceof GroupProfileListener) {
                ((GroupProfileListener) observer).onSubjectChanged(newSubject);
            }
        }
    }

    void notifyPhotoChanged(Uri newPhoto) {
        for (WarehouseObserver observer : observers) {
            if (observer instanceof GroupProfileListener) {
                ((GroupProfileListener) observer).onPhotoChanged(newPhoto);
            }
        }
    }

    void notifyMemberInvited(String contactId) {
        for (WarehouseObserver observer : observers) {
            if (observer instanceof GroupProfileListener) {
                ((GroupProfileListener) observer).onMemberInvited(contactId);
            }
        }
    }

    void notifyMemberKicked(String contactId) {
        for (WarehouseObserver observer : observers) {
            if (observer instanceof GroupProfileListener) {
                ((GroupProfileListener) observer).onMemberKicked(contactId);
            }
        }
    }

    void notifyRoleAssigned(String contactId) {
        for (WarehouseObserver observer : observers) {
            if (observer instanceof GroupProfileListener) {
                ((GroupProfileListener) observer).onRoleAssigned(contactId);
            }
        }
    }

    void notifyContactPhotoChanged(String contactId) {
        for (WarehouseObserver observer : observers) {
            if (observer instanceof GroupProfileListener) {
                ((GroupProfileListener) observer).onContactPhotoChanged(contactId);
            }
        }
    }

    void notifyContactStatusChanged(String contactId) {
        for (WarehouseObserver observer : observers) {
            if (observer instanceof GroupProfileListener) {
                ((GroupProfileListener) observer).onContactStatusChanged(contactId);
            }
        }
    }
}
