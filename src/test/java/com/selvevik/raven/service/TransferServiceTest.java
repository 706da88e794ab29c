package com.selvevik.raven.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.selvevik.raven.PlainClient;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.model.chat.ImageMessage;
import com.selvevik.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/**
 * Photo transfer (issue 10): UploadService sends the file to the upload host and broadcasts its
 * URL and thumbnail; DownloadService fetches a URL into the message's local file.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferServiceTest {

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

    /** Runs the service for the intent it was started with and waits for its broadcast. */
    private static Intent runAndAwait(Class<? extends android.app.Service> service, String action) throws Exception {
        final Intent[] received = new Intent[1];
        LocalBroadcastManager.getInstance(MessengerApplication.getInstance()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received[0] = intent;
            }
        }, new IntentFilter(action));
        Intent started = shadowOf(MessengerApplication.getInstance()).getNextStartedService();
        assertEquals(service.getName(), started.getComponent().getClassName());
        Robolectric.buildService(service, started).create().startCommand(0, 1);
        for (int i = 0; i < 250 && received[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(received[0]);
        return received[0];
    }

    @Test
    public void photoGoesUpAndComesBackDown() throws Exception {
        PlainClient me = new PlainClient(server, "+4792000001", "Ada");
        MessengerApplication app = MessengerApplication.getInstance();
        // The service alone: the chat's receivers (which send the message on over BMS) are left
        // out, also those that earlier tests' applications left in the static manager.
        Field manager = LocalBroadcastManager.class.getDeclaredField("mInstance");
        manager.setAccessible(true);
        manager.set(null, null);
        app.getUserData().setUserId(me.userId);
        app.getUserData().setAccessToken(me.accessToken);
        File photo = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }

        // the chat saves the message before it uploads the file
        ImageMessage message = new ImageMessage();
        message.setMessageId("m1");
        message.setLoungeId("l1");
        message.setSenderId(me.userId);
        app.getDataManager().getParticipantDao().deleteByLounge("l1");
        app.getDataManager().getParticipantDao().insertMessage(message);
        UploadService.startUpload("m1", "l1", Uri.fromFile(photo).toString(), 1);
        Intent uploaded = runAndAwait(UploadService.class, "com.selvevik.raven.service.UPLOAD");
        assertEquals("m1", uploaded.getStringExtra("messageId"));
        String url = uploaded.getStringExtra("url");
        assertNotNull(url);
        assertNotNull(uploaded.getStringExtra("thumbnail"));

        DownloadService.startDownload("m1", "l1", url);
        runAndAwait(DownloadService.class, "com.selvevik.raven.service.DOWNLOAD");

        ImageMessage stored = (ImageMessage) app.getDataManager().getParticipantDao().getMessage("l1", "m1");
        assertEquals(2, stored.getDownloadStatus());
        assertEquals(photo.length(), new File(stored.getPath().getPath()).length());
    }
}
