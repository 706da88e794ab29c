package com.selvevik.raven.bms;

import android.net.Uri;

import com.crashlytics.android.Crashlytics;
import com.selvevik.raven.FileUploadManager;
import com.selvevik.raven.analytics.MessageAnalytics;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.database.DatabaseHelper;
import com.selvevik.raven.group.GroupHelper;
import com.selvevik.raven.database.FileUtils;
import com.selvevik.raven.media2.StreamUtils;
import com.selvevik.raven.model.group.GroupCreationModel;
import com.selvevik.raven.model.group.GroupRecord;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import pelmelin.core.queue.ResponseListener;
import pelmelin.core.queue.Supplier;

/**
 * Finishes group creation. It re-keys data from the temporary lounge id to the server's id, writes
 * member rows, and then starts the photo upload if an image was picked.
 */
class GroupCreateResponse implements ResponseListener<JSONObject> {
    final ChatReceiver manager;
    final GroupCreationModel model;
    final String tempLoungeId;

    GroupCreateResponse(final ChatReceiver manager, final GroupCreationModel model, String tempLoungeId) {
        this.manager = manager;
        this.model = model;
        this.tempLoungeId = tempLoungeId;
    }

    @Override
    public void onResponse(final Supplier<JSONObject> response) {
        final JSONObject object = response.get();
        if (object.optBoolean("success")) {
            final DatabaseHelper dbHelper = MessengerApplication.getInstance().getDataManager();
            final String loungeId = object.optString("loungeId");
            // The photo is null when no image was chosen, and a null photo also skips the upload
            // below.
            final String photo = model.getGroupImage() != null ? FileUtils.moveUriToDataDir(model.getGroupImage(), MessengerApplication.getInstance()) : null;
            // Messages saved under tempLoungeId move to the real id before any other row is
            // written against that id.
            dbHelper.getGroupDao().updateLoungeId(tempLoungeId, loungeId);
            // The server's create event (domain type 11) may come before this answer, while the
            // row is still under the temporary id; the creator is a member either way.
            GroupHelper.updateJoinStatus(loungeId, 0);
            dbHelper.getGroupDao().updateProfilePhoto(loungeId, photo);
            // Each invited member gets a row with count -1. The current user gets a separate row
            // below with count 1.
            for (final String name : model.getMemberNames()) {
                final GroupRecord record = new GroupRecord();
                record.contactId = name;
                record.loungeId = loungeId;
                record.role = -1;
                dbHelper.getParticipantDao().insertParticipant(record);
            }
            final GroupRecord record = new GroupRecord();
            record.contactId = MessengerApplication.getInstance().getUserData().getUserId();
            record.loungeId = loungeId;
            record.role = 1;
            dbHelper.getParticipantDao().insertParticipant(record);

            if (photo != null) {
                try {
                    final Map<String, String> params = new HashMap<String, String>();
                    params.put("loungeId", loungeId);
                    // The bytes are read from the stored path, not the picked Uri.
                    // model.isFromCamera() is passed through and returns as fromCamera in
                    // PhotoUploadListener.
                    FileUploadManager.uploadGroupPhoto(StreamUtils.readUriBytes(MessengerApplication.getInstance(), Uri.fromFile(new File(photo))), params,
                            new PhotoUploadListener(this), model.isFromCamera());
                } catch (IOException e) {
                    // A read failure only skips the upload. The group stays created and
                    // refresh still runs.
                    e.printStackTrace();
                    Crashlytics.logException(e);

                    // When isFromCamera is true it is reported as camera, otherwise as gallery,
                    // matching PhotoUploadListener's labels.
                    MessageAnalytics.sendEventWithLabel("PhotoUploadFail", "PhotoUploadFail_Group",
                            model.isFromCamera() ? "ErrorCode_FromCamera_FileRead" : "ErrorCode_FromGallery_FileRead");
                }
            }

            // This runs whether or not an upload was started.
            MessengerApplication.getInstance().getGroupManager().refresh();
        } else {
            // The label falls back to "ErrorCode_GroupCreate_Unknown" when the reply has no
            // "error" field.
            MessageAnalytics.sendEventWithLabel("GroupFail", "GroupFail_GroupCreate",
                    "ErrorCode_GroupCreate_" + response.get().optString("error", "Unknown"));
        }
    }
}
