package com.selvevik.raven.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;

import com.selvevik.raven.MainActivity;
import com.selvevik.raven.PlainClient;
import com.selvevik.raven.R;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.database2.ContactsDao;
import com.selvevik.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProgressDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Create profile (issue 7): an empty name is refused; a name with a photo from the gallery is
 * saved on the server and locally, and the main screen follows.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateProfileActivityTest {

    static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        server.pointAppHere();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void nameAndPhotoAreSavedThenMainOpens() throws Exception {
        PlainClient me = new PlainClient(server, "+4791000001", null);
        MessengerApplication app = MessengerApplication.getInstance();
        app.getUserData().setUserId(me.userId);
        app.getUserData().setAccessToken(me.accessToken);
        ContactsDao contacts = app.getDataManager().getContactsDao();
        contacts.clear();
        contacts.insertBasic(me.userId, me.phone, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ActivityController<CreateProfileActivity> controller = Robolectric.buildActivity(CreateProfileActivity.class).setup();
        CreateProfileActivity activity = controller.get();
        ShadowActivity shadow = shadowOf(activity);
        MenuItem save = new RoboMenuItem(R.id.action_save);

        // empty name: nothing is sent and no dialog shows
        activity.onOptionsItemSelected(save);
        assertNull(ShadowProgressDialog.getLatestDialog());

        // a photo from the gallery
        File photo = new File(activity.getCacheDir(), "pick.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        activity.findViewById(R.id.add_photo_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.attachFromGallery(null);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        controller.pause().resume();

        activity.nameEditText.setText("Grace");
        activity.onOptionsItemSelected(save);
        Intent next = null;
        for (int i = 0; i < 250 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            next = shadow.getNextStartedActivity();
            // the gallery pick is in the same list
            if (next != null && next.getComponent() == null) {
                next = null;
            }
        }
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Grace", contacts.getContact(me.userId).name);
        assertNotNull(contacts.getContact(me.userId).profilePhoto);
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
    }
}
