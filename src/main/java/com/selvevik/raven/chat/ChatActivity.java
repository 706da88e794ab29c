/*
 * Base screen for one conversation, keyed by the lounge id taken from the intent. onCreate
 * inflates the shared layout and finds the toolbar, bottom bar and content views; subclasses then
 * call showFragment, setupInput, showWarning and sendPendingForward as their data allows, and
 * implement addMessage (used before an upload or conversion starts) and sendMessage (used for
 * messages ready to go). Text, location, image and video input all end in one of those two
 * abstract calls. Two flag trackers registered as observers record whether the notification open
 * was reported and whether the input bar exists, and forwardingMessage and capturedPhotoPath are
 * kept across recreation.
 */
package com.selvevik.raven.chat;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvevik.raven.MainActivity;
import com.selvevik.raven.R;
import com.selvevik.raven.VideoConvertTask;
import com.selvevik.raven.analytics.MessageAnalytics;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.bms.MessageFactory;
import com.selvevik.raven.contact.ContactUtils;
import com.selvevik.raven.database.FileUtils;
import com.selvevik.raven.googlemaps.LocationHolder;
import com.selvevik.raven.group.GroupHelper;
import com.selvevik.raven.media2.CameraIntentHelper;
import com.selvevik.raven.media2.ImageUtils;
import com.selvevik.raven.media2.VideoUtils;
import com.selvevik.raven.model.chat.ImageMessage;
import com.selvevik.raven.model.chat.Message;
import com.selvevik.raven.model.chat.VideoMessage;
import com.selvevik.raven.service.MediaUploader;
import com.selvevik.raven.service.UploadService;
import com.selvevik.raven.media.FlagStateController;
import com.selvevik.raven.view.MessengerSimpleDraweeView;

import java.io.File;
import java.util.List;

import pelmelin.core.base.ActivityObserver;
import pelmelin.core.base.LifecycleActivity;
import pelmelin.core.base.ui.ToolbarUtils;
import pelmelin.core.permission.PermissionManager;

public abstract class ChatActivity extends LifecycleActivity {
    protected Toolbar toolbar;
    protected TextView titleView;
    protected TextView subtitleView;
    protected MessengerSimpleDraweeView avatarView;
    protected FrameLayout bottomContainer;
    protected FrameLayout contentFrame;
    /**
     * True when the screen was opened from a notification; onResume reports such opens to
     * analytics.
     */
    protected boolean fromNotification;

    /**
     * Attachment panel: shown or hidden by the attach menu action, hidden by dismissAttachOptions
     * and by the camera action.
     */
    RelativeLayout attachOptions;
    /**
     * Set by attachFromCamera and kept through the one-argument onSaveInstanceState and
     * onRestoreInstanceState, so it outlives a recreation while another activity is in front.
     */
    String capturedPhotoPath;
    protected String loungeId;
    private EditText inputField;
    /**
     * A message to forward into this lounge, from the intent or saved state; sendPendingForward
     * sends it once and then sets it to null.
     */
    private Message forwardingMessage;
    private boolean isSocket;

    /**
     * Created in registerObservers; set to true once setupInput has inflated the input bar, which
     * decides whether the chat menu is inflated.
     */
    private FlagStateController inputTracker;
    /**
     * Created in registerObservers; once set, later onResume calls skip the notification report
     * while the flag stays true.
     */
    private FlagStateController notificationTracker;

    @Override
    protected void readIntentExtras(Bundle extras) {
        super.readIntentExtras(extras);
        forwardingMessage = extras.getParcelable("forwardingMessage");
        loungeId = extras.getString("loungeId");
        fromNotification = extras.getBoolean("from_notification", false);
        isSocket = extras.getBoolean("is_socket", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        // After a recreation the saved value is used here, and it is null once sendPendingForward
        // has already run.
        if (savedInstanceState != null) {
            forwardingMessage = savedInstanceState.getParcelable("forwardingMessage");
        }

        MessengerApplication.getInstance().initBmsServices();

        // setup toolbar
        toolbar = ToolbarUtils.setupToolbar(this, R.id.tb_chat);
        titleView = (TextView) toolbar.findViewById(R.id.tv_title);
        subtitleView = (TextView) toolbar.findViewById(R.id.tv_subtitle);
        avatarView = (MessengerSimpleDraweeView) toolbar.findViewById(R.id.iv_image);
        bottomContainer = (FrameLayout) findViewById(R.id.fl_bottom);
        contentFrame = (FrameLayout) findViewById(R.id.fl_content);
        attachOptions = (RelativeLayout) findViewById(R.id.rl_attach_options);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putParcelable("forwardingMessage", forwardingMessage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The binder may not exist yet; the connection is resumed only when it does.
        if (MessengerApplication.getInstance().getBmsBinder() != null) {
            MessengerApplication.getInstance().getBmsBinder().resumeConnection();
        }
        // Reports a notification open at most once while the tracker flag is set, labelled by
        // whether the push came over the socket or through FCM.
        if (!notificationTracker.getFlag() && fromNotification) {
            if (isSocket) {
                MessageAnalytics.sendEventWithLabel("Notification", "NotificationSuccess", "Socket_Message");
            } else {
                MessageAnalytics.sendEventWithLabel("Notification", "NotificationSuccess", "FCM_Message");
            }
            notificationTracker.setFlag(true);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.capturedPhotoPath = savedInstanceState.getString("captured_photo");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("captured_photo", capturedPhotoPath);
        // A forward not sent yet survives a recreation; onCreate reads it back.
        outState.putParcelable("forwardingMessage", forwardingMessage);
    }

    @Override
    protected void registerObservers(List<ActivityObserver> observers) {
        super.registerObservers(observers);

        // Both trackers are built here, so registerObservers must have run before onResume,
        // setupInput or onCreateOptionsMenu read them.
        notificationTracker = new FlagStateController();
        inputTracker = new FlagStateController();

        observers.add(notificationTracker);
        observers.add(inputTracker);
    }

    public void sendMessage(View view) {
        // The text is trimmed first, so input made only of whitespace sends nothing. With no
        // lounge id yet, nothing is sent either, and in both cases the field keeps its text.
        // Relies on setupInput having set inputField.
        String text = inputField.getText().toString().trim();
        if (loungeId == null || TextUtils.isEmpty(text)) {
            return;
        }
        Message message = MessageFactory.createTextMessage(text, loungeId);
        sendMessage(message);
        // The field is cleared only after the message was handed to sendMessage.
        inputField.setText("");
    }

    public void dismissAttachOptions(View view) {
        attachOptions.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes results on to PermissionManager so the callbacks given in the request methods
        // below are told the outcome.
        PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void attachLocation(View view) {
        // Location is picked only after location permission; LocationPermissionCallback receives
        // the result.
        PermissionManager.getInstance().requestLocationPermission(this, new LocationPermissionCallback(this));
    }

    public void attachFromCamera(View view) {
        attachOptions.setVisibility(View.GONE);
        // Hides the panel and records the capture path that CameraIntentHelper returns, for use
        // when the photo result arrives.
        capturedPhotoPath = CameraIntentHelper.getCapturePath(this);
    }

    public void attachFromGallery(View view) {
        // Both gallery actions ask for storage permission first; the matching callback receives
        // the outcome.
        PermissionManager.getInstance().requestStoragePermission(this, new ImagePickPermissionCallback(this));
    }

    public void attachFromVideoGallery(View view) {
        PermissionManager.getInstance().requestStoragePermission(this, new GalleryPermissionCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled, so a cancel changes nothing. The request code
        // selects the branch: 101 uploads data's URI as a non-camera image, 102 resolves a picked
        // video, 100 asks for storage permission through CameraPermissionCallback, and 1002 sends
        // the location extra.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                uploadImage(data.getData(), false);
            } else if (requestCode == 102) {
                // The picked video is resolved to a file path through the DATA column. With no row,
                // no such column or no path in it, nothing is uploaded.
                String[] filePathColumn = {MediaStore.Video.Media.DATA};
                Cursor cursor = MessengerApplication.getInstance().getContentResolver().query(data.getData(),
                        filePathColumn, null, null, null);
                if (cursor != null && cursor.getCount() >= 1) {
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    if (columnIndex >= 0 && !cursor.isNull(columnIndex)) {
                        String videoFilePath = cursor.getString(columnIndex);
                        File cameraFile = new File(videoFilePath);

                        // The absolute path is parsed into a URI, so uploadVideo reads the file
                        // path back with getPath.
                        uploadVideo(Uri.parse(cameraFile.getAbsolutePath()));
                    }
                }
                // The cursor is closed whether or not a usable row was found.
                if (cursor != null) {
                    cursor.close();
                }
            } else if (requestCode == 100) {
                PermissionManager.getInstance().requestStoragePermission(this, new CameraPermissionCallback(this));
            } else if (requestCode == 1002) {
                LocationHolder holder = data.getParcelableExtra("location");
                // A location needs no upload and goes straight to sendMessage, built from the
                // holder's coordinates, vicinity and name.
                Message message = MessageFactory.createLocationMessage(holder.lat, holder.lng, holder.vicinity, holder.name, loungeId);
                sendMessage(message);
            }
        }
    }

    void uploadImage(Uri imagePath, boolean fromCamera) {
        // Orientation is read from the source, taking into account whether it came from the
        // camera. The message is added to the conversation before the upload starts, and the
        // upload is keyed by message id, lounge id and path string. The upload type is 3 for
        // camera photos and 2 otherwise.
        ImageMessage message = MessageFactory.createImageMessage(imagePath,
                ImageUtils.readOrientation(MessengerApplication.getInstance(), imagePath, fromCamera), loungeId);
        int uploadType = fromCamera ? 3 : 2;

        addMessage(message);
        UploadService.startUpload(message.getMessageId(), message.getLoungeId(),
                message.getPath().toString(), uploadType);
    }

    private void uploadVideo(Uri videoPath) {
        try {
            // Size is checked before any other work; above MediaUploader.MAX_FILE_SIZE only a
            // toast is shown and no message is created.
            int size = VideoUtils.estimateVideoSize(videoPath.getPath());
            if (size > MediaUploader.MAX_FILE_SIZE) {
                Toast.makeText(this, R.string.video_size_error, Toast.LENGTH_SHORT).show();
            } else {
                // create message first
                Uri thumbnailUri = VideoUtils.createVideoThumbnailUri(videoPath, 20);
                // The converted video goes to a new data file. The message points at that output
                // file, not at the source, and its thumbnail comes from the source.
                Uri outUri = Uri.fromFile(FileUtils.createDataFile(this));

                VideoMessage message = MessageFactory.createVideoMessage(outUri, thumbnailUri, loungeId);
                addMessage(message);

                // then convert video
                // The task reads source, target, trim duration (0: whole video), overlay and audio
                // paths (none).
                new VideoConvertTask(new VideoUploadCallback(ChatActivity.this,
                        message, videoPath)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        new Object[]{videoPath, outUri, 0, null, null});
            }
        } catch (Exception e) {
            // The video is not sent; the user is told so.
            e.printStackTrace();
            Toast.makeText(this, R.string.video_send_error, Toast.LENGTH_SHORT).show();
        }
    }

    protected abstract void addMessage(Message message);

    protected abstract void sendMessage(Message message);

    protected void showFragment(boolean isGroup) {
        // The fragment is added only when fl_content has none, so calls on every resume do not
        // stack fragments; the frame's own views are removed first.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_content) == null) {
            contentFrame.removeAllViews();
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fl_content, ChatFragment.newInstance(loungeId, isGroup))
                    .commit();
        }
        // Unread counts and the notification are cleared on every call. The notification id is
        // loungeId.hashCode(), so loungeId must be non-null here.
        if (isGroup) {
            GroupHelper.clearUnreadCount(loungeId);
        } else {
            ContactUtils.clearUnreadCount(loungeId);
        }

        NotificationManagerCompat.from(this).cancel(loungeId.hashCode());
    }

    protected void setupInput() {
        // If et_message is already in the layout, nothing changes, so repeated calls inflate the
        // bar once. Otherwise the bottom bar is emptied, the input flag is set, and the menu is
        // invalidated so onCreateOptionsMenu runs again and inflates menu_chat.
        inputField = (EditText) findViewById(R.id.et_message);
        if (inputField == null) {
            bottomContainer.removeAllViews();
            // mark the input bar as activated
            inputTracker.setFlag(true);
            supportInvalidateOptionsMenu();

            View inputContainer = getLayoutInflater().inflate(R.layout.item_chat_send_message,
                    bottomContainer, false);
            inputField = (EditText) inputContainer.findViewById(R.id.et_message);
            bottomContainer.addView(inputContainer);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // menu_chat is inflated only after the input bar exists; before that, returning true
        // yields an empty menu.
        if (inputTracker.getFlag()) {
            getMenuInflater().inflate(R.menu.menu_chat, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            // Up goes through onBackPressed, so it also lands on MainActivity.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_attach:
                toggleAttachOptions();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        // Back always opens MainActivity with CLEAR_TOP and finishes this screen, rather than
        // returning to whatever started it.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void toggleAttachOptions() {
        if (attachOptions.getVisibility() == View.VISIBLE) {
            attachOptions.setVisibility(View.GONE);
        } else {
            attachOptions.setVisibility(View.VISIBLE);
        }
    }

    protected void sendPendingForward() {
        // The forward is cloned into this lounge and marked as forwarding. Videos and images are
        // added and uploaded again from their path, with upload types 4 and 1; any other message
        // is sent directly. Video is tested before image, so a message that is both takes the
        // video branch. The field is cleared afterwards so the forward runs once.
        if (forwardingMessage != null) {
            Message clone = MessageFactory.cloneMessage(forwardingMessage, loungeId);
            clone.setStatus(Message.STATUS_FORWARDING);

            if (forwardingMessage instanceof VideoMessage) {
                addMessage(clone);
                UploadService.startUpload(clone.getMessageId(), clone.getLoungeId(),
                        ((VideoMessage) clone).getPath().toString(), 4);
            } else if (forwardingMessage instanceof ImageMessage) {
                addMessage(clone);
                UploadService.startUpload(clone.getMessageId(), clone.getLoungeId(),
                        ((ImageMessage) clone).getPath().toString(), 1);
            } else {
                sendMessage(clone);
            }
            forwardingMessage = null;
        }
    }

    protected void showWarning(int resId) {
        // Replaces whatever the bottom bar holds, including an input bar, with a single warning
        // line taken from the given string resource.
        bottomContainer.removeAllViews();

        TextView warning = (TextView) getLayoutInflater()
                .inflate(R.layout.view_conversation_warning_message, bottomContainer, false);
        warning.setText(resId);

        bottomContainer.addView(warning);
    }
}
