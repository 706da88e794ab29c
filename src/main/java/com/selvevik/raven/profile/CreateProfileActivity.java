/*
 * Screen where the user sets a profile name and, optionally, a photo, then saves. onCreate loads
 * the user's own contact row to prefill the name. The menu's save view is enabled or disabled
 * through canSave. Saving shows a blocking progress dialog, encodes the chosen image into
 * photoBytes, posts the name to "user/update" and, when there are photo bytes, starts a separate
 * photo upload that reports back through the UploadCallback methods. Only a successful photo
 * upload moves on to MainActivity. saveProfileLocally copies the name, a default status and
 * photoBytes into the local contacts store.
 */
package com.selvevik.raven.profile;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MenuItemCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.generic.RoundingParams;
import com.selvevik.raven.FileUploadManager;
import com.selvevik.raven.MainActivity;
import com.selvevik.raven.R;
import com.selvevik.raven.UploadCallback;
import com.selvevik.raven.analytics.MessageAnalytics;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.attachment.PhotoUploadActivity;
import com.selvevik.raven.database.FileUtils;
import com.selvevik.raven.media2.ImageUtils;
import com.selvevik.raven.model.Contact;
import com.selvevik.raven.api.RequestBuilder;
import com.selvevik.raven.view.MessengerSimpleDraweeView;
import pelmelin.core.base.ui.ToolbarUtils;
import pelmelin.core.permission.PermissionManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CreateProfileActivity extends PhotoUploadActivity implements UploadCallback {

    EditText nameEditText;
    MessengerSimpleDraweeView photoView;
    ProgressDialog progressDialog;
    Contact currentUser;
    /**
     * Written only by updateSaveButton: true when the name field is not empty. The save action
     * checks it.
     */
    private boolean canSave;
    /**
     * Image bytes from the most recent save attempt. They are null when no image was chosen or
     * encoding failed, and saveProfileLocally writes them to local storage.
     */
    byte[] photoBytes;
    private TextView saveMenuItemView;
    /**
     * A new instance is made in every onResume, then unregistered and dropped in onPause.
     */
    private BroadcastReceiver uploadReceiver;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CreateProfileActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_profile);
        ToolbarUtils.setupRootToolbar(this, R.id.toolbar);

        // A null bundle means a first creation rather than a re-creation, so the services start
        // once per fresh launch and not on every rotation.
        if (savedInstanceState == null) {
            MessengerApplication.getInstance().initBmsServices();
        }

        MessengerApplication application = MessengerApplication.getInstance();
        // The user's own contact row. It is used later for name, status and profilePhoto without a
        // null check, so it must exist.
        currentUser = application.getDataManager().getContactsDao().getContact(application.getUserData().getUserId());

        photoView = (MessengerSimpleDraweeView) findViewById(R.id.add_photo_btn);

        photoView.setOnClickListener(new AddPhotoClickListener(this));

        nameEditText = (EditText) findViewById(R.id.editText);

        // The field is filled only when a name is already stored, so a new user starts with an
        // empty field and save disabled.
        if (!TextUtils.isEmpty(currentUser.name)) {
            nameEditText.setText(currentUser.name);
        }

        nameEditText.addTextChangedListener(new ProfileNameTextWatcher(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();

        uploadReceiver = new ProfileUploadReceiver(this);

        // display chosen photo
        if (cameraHelper.getImageUri() != null) {
            // A photo just picked through the camera helper takes priority over the stored profile
            // photo. Storing it in imageUri is what makes the save step encode it.
            imageUri = cameraHelper.getImageUri();
            photoView.setImageURI(imageUri);
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(5F);
            // Round-as-circle crops the new photo to a circle; the stored photo below keeps the
            // view's current rounding.
            roundingParams.setRoundAsCircle(true);
            photoView.getHierarchy().setRoundingParams(roundingParams);
        } else if(!TextUtils.isEmpty(currentUser.profilePhoto)) {
            photoView.setImageURI(Uri.fromFile(new File(currentUser.profilePhoto)));
        }
    }

    @Override
    protected void onPause() {
        // Unregistering before super.onPause means upload broadcasts are not handled while the
        // screen is in the background.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadReceiver);
        uploadReceiver = null;

        super.onPause();
    }

    /**
     * Enables save for any non-empty text, even a single space, and disables it at length 0.
     * saveMenuItemView is null until onCreateOptionsMenu runs; a call before that ends in the
     * catch, and canSave keeps its old value.
     */
    void updateSaveButton(Editable s) {
        try {
            if (s.length() > 0) {
                saveMenuItemView.setTextColor(ContextCompat.getColor(this, android.R.color.white));
                saveMenuItemView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_save, 0, 0, 0);
                canSave = true;
            } else {
                saveMenuItemView.setTextColor(ContextCompat.getColor(this, R.color.menu_save_disabled));
                saveMenuItemView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_save_disable, 0, 0, 0);
                canSave = false;
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * The profile request and the photo upload start one after the other without waiting on each
     * other. The default status is sent only when the user has no status yet. Without image bytes,
     * only the profile request goes out.
     */
    private void uploadProfile(byte[] imageBytes) {
        Map<String, String> properties = new HashMap<>();
        properties.put("profile_name", nameEditText.getText().toString());

        if(TextUtils.isEmpty(currentUser.status)) {
            properties.put("status", getResources().getString(R.string.status_list_item1));
        }

        sendProfileUpdate(properties);

        if (imageBytes != null) {
            // An empty extra-parameter map is passed, and this activity is the callback for the
            // result.
            FileUploadManager.uploadProfile(imageBytes, new HashMap<>(), this, fromCamera);
        }
    }

    private void sendProfileUpdate(Map<String, String> properties) {
        // Posted without caching. The success and error listeners receive this activity so they
        // can act on it.
        RequestBuilder.builderFor(MessengerApplication.getInstance(), "user/update")
                .withParams(properties)
                .withListener(new ProfileUpdateSuccessListener(this))
                .withErrorListener(new ProfileUpdateErrorListener(this))
                .withShouldCache(false)
                .post();
    }

    @Override
    public void onUploadSucceeded(boolean fromCamera) {
        MessageAnalytics.sendEventWithLabel("PhotoUploadSuccess",
                "PhotoUploadSuccess_Profile",
                fromCamera ? "FromCamera" : "FromGallery");

        if(progressDialog != null) {
            progressDialog.cancel();
        }
        progressDialog = null;
        // MainActivity is started before finish, so the user lands there instead of on the
        // previous screen.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Records the error and an analytics event; the activity stays open with the dialog gone, so
     * the user can save again.
     */
    @Override
    public void onUploadFailed(boolean fromCamera, Throwable error) {
        Crashlytics.logException(error);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        MessageAnalytics.sendEventWithLabel("PhotoUploadFail",
                "PhotoUploadFail_Profile",
                fromCamera ? "ErrorCode_FromCamera_Server": "ErrorCode_FromGallery_Server");
    }

    /**
     * Mirrors the server update in the local contacts store: the name always, the default status
     * only when none exists, and the photo only when bytes are present and the file write
     * succeeds.
     */
    final void saveProfileLocally() {
        String userId =  MessengerApplication.getInstance().getUserData().getUserId();
        MessengerApplication.getInstance().getDataManager().getContactsDao().updateName(userId, nameEditText.getText().toString());
        if(TextUtils.isEmpty(currentUser.status)) {
            MessengerApplication.getInstance().getDataManager().getContactsDao()
                    .updateStatus(userId, getResources().getString(R.string.status_list_item1), System.currentTimeMillis() * 1000000L);
        }
        if(photoBytes != null) {
            Uri newPhotoUri = null;
            try {
                // If the write fails, the error is logged and newPhotoUri stays null, so the
                // stored photo path is left unchanged.
                newPhotoUri = FileUtils.writeBytesToDataDir(photoBytes, this);
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
            if (newPhotoUri != null) {
                MessengerApplication.getInstance().getDataManager().getContactsDao().updateProfilePhoto(userId, newPhotoUri.getPath());
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        MenuItem saveMenuItem = menu.findItem(R.id.action_save);
        // The save item is a custom action view, so its clicks go to this listener rather than
        // straight to onOptionsItemSelected.
        saveMenuItemView = (TextView) MenuItemCompat.getActionView(saveMenuItem);
        saveMenuItemView.setOnClickListener(new SaveProfileClickListener(this, saveMenuItem));

        // Sets the initial enabled state from the prefilled name, since the text watcher fires
        // only on later edits.
        updateSaveButton(nameEditText.getText());

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.action_save:
                if (canSave) {
                    // The dialog is created once and reused on later saves; because it cannot be
                    // cancelled, the user cannot dismiss it while a request runs.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(this);
                        progressDialog.setMessage(getString(R.string.creating_your_profile));
                        progressDialog.setCancelable(false);
                    }

                    progressDialog.show();

                    // Cleared first so bytes from an earlier attempt are not sent again when no
                    // image is chosen now or encoding fails.
                    photoBytes = null;
                    try {
                        if (imageUri != null) {
                            // The orientation is read first so the encoded bytes are rotated to
                            // match the image's stored orientation.
                            int rotateDegree = ImageUtils.readOrientation(MessengerApplication.getInstance(), imageUri, fromCamera);
                            photoBytes = ImageUtils.uriToJpegBytes(imageUri, rotateDegree, 80);
                        }
                    } catch (IOException e) {
                        // On a read failure photoBytes stays null, so the name is still saved and
                        // no photo upload starts.
                        Crashlytics.logException(e);
                        e.printStackTrace();
                        MessageAnalytics.sendEventWithLabel("PhotoUploadFail",
                                "PhotoUploadFail_Profile",
                                fromCamera ? "ErrorCode_FromCamera_FileRead" : "ErrorCode_FromGallery_FileRead");
                    }
                    uploadProfile(photoBytes);
                } else {
                    // With an empty name the dialog is not shown, no request is sent, and a short
                    // warning appears instead.
                    Snackbar.make(nameEditText, R.string.register_name_warn, Snackbar.LENGTH_SHORT).show();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
