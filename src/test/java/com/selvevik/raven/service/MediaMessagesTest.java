/*
 * Robolectric tests that drive the messenger app from its welcome screen into a private chat and
 * check the media paths end to end against the stub server. They check that a photo or video sent
 * from the chat reaches a second connected client, and that media from that client downloads on
 * tap, opens in the pager and saves. They also check that the header avatar opens in the viewer.
 * openChatWithBob prepares every test and leaves shared state in the fields: this user signed in,
 * Bob connected, the fake media store and phone book installed, the BMS service bound and the chat
 * open. Helpers then feed picks to the chat, run the service the app queued and poll Bob's frames,
 * so each test must run the queued upload or download service before it checks the other side.
 */
package com.selvevik.raven.service;

import static com.selvevik.raven.TestBackend.fragment;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selvevik.raven.ImageViewer;
import com.selvevik.raven.MainActivity;
import com.selvevik.raven.PlainClient;
import com.selvevik.raven.R;
import com.selvevik.raven.TestBackend;
import com.selvevik.raven.WelcomeActivity;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.bms.MessengerBMSService;
import com.selvevik.raven.chat.ChatFragment;
import com.selvevik.raven.chat.PrivateChatActivity;
import com.selvevik.raven.contact.ContactListFragment;
import com.selvevik.raven.contact.PhoneBook;
import com.selvevik.raven.media2.ImageUtils;
import com.selvevik.raven.media2.VideoUtilsTest;
import com.selvevik.raven.media3.MediaPagerActivity;
import com.selvevik.raven.model.chat.ImageMessage;
import com.selvevik.raven.model.chat.Message;
import com.selvevik.raven.model.chat.VideoMessage;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import pelmelin.core.adapter.DelegationAdapter;

/**
 * Photos and videos in the private chat, from the app's start: the signed-in user opens
 * the chat with Bob from the contacts tab; Bob is a plain client of the stub server. The location
 * jobs (googlemaps.MapsActivityTest) open the chat the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaMessagesTest {

    /**
     * One client for the whole class, used both to fetch uploaded files back from the stub server
     * and to send Bob's multipart uploads outside the app.
     */
    static final OkHttpClient HTTP = new OkHttpClient();

    public MessengerApplication app;
    public PlainClient me;
    public PlainClient bob;
    ServiceController<MessengerBMSService> bms;
    public PrivateChatActivity chat;
    String loungeId;
    byte[] bobsAvatar;

    @BeforeClass
    public static void startServer() throws Exception {
        TestBackend.server();
    }

    @Before
    public void openChatWithBob() throws Exception {
        app = MessengerApplication.getInstance();
        // The clock suffix stays below a million, so the numbers vary between tests on the same
        // server; for example 123456789 ns gives 456789 and the phone "+4790456789".
        long n = System.nanoTime() % 1000000;
        me = TestBackend.signIn("+4790" + n, "Me");
        bob = new PlainClient(TestBackend.server(), "+4791" + n, "Bob").connect();
        bobsAvatar = jpeg(90, 90);
        // Bob sets his avatar before the contact sync runs, so the sync can fetch it; the header
        // test later compares the shown file with these bytes.
        upload(bob, "user/update", "image", bobsAvatar);
        // Queries and calls on the media store authority now reach DeviceMediaStore below, which
        // resolves picked videos and camera files.
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        PhoneBook.install();
        PhoneBook.add("Bob", bob.phone);
        // Contacts access lets the sync run; external storage write is what the pager's save needs
        // in the download test.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        bms = TestBackend.connectBms();

        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The main screen is built from the intent the welcome screen started, as it would be on a
        // real start.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().visible().get();
        ContactListFragment contacts = fragment(main, ContactListFragment.class);
        // the contact sync also fetches Bob's avatar
        assertTrue(TestBackend.waitFor(() -> contacts.getRecyclerView() != null && contacts.getRecyclerView().getChildCount() == 1
                && app.getBmsBinder() != null && app.getDataManager().getContactsDao().getContact(bob.userId).profilePhoto != null));
        // The single contact row is Bob; tapping it starts the private chat, which is then built
        // from that started intent.
        contacts.getRecyclerView().getChildAt(0).performClick();
        chat = Robolectric.buildActivity(PrivateChatActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        assertTrue(TestBackend.waitFor(() -> chat.findViewById(R.id.et_message) != null && list() != null));
        // Bob asks the server for his lounge with this user; the receiving tests transmit into
        // this lounge so the messages land in the open chat.
        loungeId = bob.post("chat/withUser", "withId", me.userId).get("loungeId").getAsString();
        // Draining every service queued so far leaves the queue empty, so a later
        // runStartedService sees only what the test itself triggered.
        while (shadowOf(app).getNextStartedService() != null) {
            // services the start asked for; the tests run the chat's own
        }
    }

    @After
    public void close() {
        // Runs after each test so the next one gets a fresh service and a new Bob connection.
        bms.destroy();
        bob.close();
    }

    RecyclerView list() {
        // Null while the content frame holds no ChatFragment; the setup's wait treats that as not
        // ready yet.
        Fragment fragment = chat.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        return fragment instanceof ChatFragment ? ((ChatFragment) fragment).getRecyclerView() : null;
    }

    /** The bubble of the first message of the type in the chat's list, or null. */
    public View bubble(Class<? extends Message> type) {
        RecyclerView list = list();
        // Only attached child views are searched, so a message scrolled out of view is not found
        // and the result is null.
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each child view is mapped back to its adapter position and from there to the Message
            // it shows.
            Message message = ((DelegationAdapter<Message>) list.getAdapter()).getItem(list.getChildAdapterPosition(list.getChildAt(i)));
            // The class must match exactly, so a subclass of the asked type does not count.
            if (type == message.getClass()) {
                return list.getChildAt(i).findViewById(R.id.iv_image);
            }
        }
        return null;
    }

    /** Opens the attach panel and taps its button (camera, gallery, video, location). */
    public void attach(int button) {
        // The attach menu item shows the panel; its buttons sit inside the panel's first child,
        // indexed 0 camera, 1 gallery, 2 video as the tests use them.
        shadowOf(chat).clickMenuItem(R.id.action_attach);
        ViewGroup panel = chat.findViewById(R.id.rl_attach_options);
        ((ViewGroup) panel.getChildAt(0)).getChildAt(button).performClick();
    }

    /** Gives the picked item back to the screen that the chat started for a result. */
    Intent pickAndReturn(Intent data) {
        // Takes the most recent start-for-result and answers it with RESULT_OK and the given data;
        // the request is handed back so callers can check its action.
        Intent request = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(request, Activity.RESULT_OK, data);
        return request;
    }

    /** Robolectric runs no started service: this runs the one the app started next. */
    void runStartedService(Class<? extends Service> type) throws Exception {
        // Waits first because the app may queue the service only after work off the main thread;
        // the class check fails the test if a different service came next.
        assertTrue(TestBackend.waitFor(() -> shadowOf(app).peekNextStartedService() != null));
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Creates the service from the queued intent and delivers one start command with start id
        // 1.
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    /** The next message of the type that Bob receives, while the app's main looper runs. */
    public JsonObject bobReceives(int type) throws Exception {
        // A one-slot array lets the lambda hand the matching content back out.
        JsonObject[] content = new JsonObject[1];
        assertTrue(TestBackend.waitFor(() -> {
            // Each poll removes a frame, so frames of other kinds or types are dropped for good.
            JsonObject frame = bob.frames.poll();
            if (frame != null && "transmit".equals(frame.get("frame").getAsString())
                    && PlainClient.content(frame).get("type").getAsInt() == type) {
                content[0] = PlainClient.content(frame);
            }
            return content[0] != null;
        }));
        return content[0];
    }

    /** The message carries the uploaded file's URL on the stub server and a thumbnail. */
    static void assertUploaded(JsonObject content) throws Exception {
        // The path must lie under the stub server's files folder; it is then fetched and must
        // answer 200 with a non-empty body.
        assertTrue(content.get("path").getAsString().startsWith(TestBackend.server().url() + "files/"));
        try (Response file = HTTP.newCall(new Request.Builder().url(content.get("path").getAsString()).build()).execute()) {
            assertEquals(200, file.code());
            assertTrue(file.body().bytes().length > 0);
        }
        // The thumbnail travels inline as Base64 and must decode to at least one byte.
        assertTrue(Base64.decode(content.get("thumbnail").getAsString(), Base64.DEFAULT).length > 0);
    }

    /** The sender's own bubble, sent and acked: the local file, no download icon; a video's play icon. */
    boolean showsLocalFile(Class<? extends ImageMessage> type) {
        // The icons live in the image view's parent layout, not in the image view itself.
        View bubble = (View) bubble(type).getParent();
        // Both icons are checked: the download icon must be gone, and the play icon is visible for
        // VideoMessage and gone for any other type.
        return bubble.findViewById(R.id.iv_download_icon).getVisibility() == View.GONE
                && bubble.findViewById(R.id.iv_play_icon).getVisibility() == (type == VideoMessage.class ? View.VISIBLE : View.GONE);
    }

    @Test
    public void photosFromTheGalleryAndTheCameraReachTheOtherSide() throws Exception {
        // the gallery's photo; each stream read from it is closed again
        Uri picked = Uri.parse("content://com.example.gallery/photos/7");
        byte[] photo = jpeg(64, 48);
        // A one-slot array lets the anonymous stream count closes from inside its close method.
        int[] closed = {0};
        // Every open of the picked URI gets a fresh stream over the same bytes, so the count
        // covers all opens.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(photo) {
            @Override
            public void close() {
                closed[0]++;
            }
        });
        attach(1);
        Intent pick = pickAndReturn(new Intent().setData(picked));
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Handling the pick opens and closes the URI's stream twice; decodeUriSized then accounts
        // for two more, bringing the count from 2 to 4.
        assertEquals(2, closed[0]);
        ImageUtils.decodeUriSized(picked, 32, 32);
        assertEquals(4, closed[0]);
        // The photo reaches Bob only after the queued upload service runs.
        runStartedService(UploadService.class);
        assertUploaded(bobReceives(Message.MESSAGE_TYPE_IMAGE));
        assertTrue(TestBackend.waitFor(() -> showsLocalFile(ImageMessage.class)));

        // a camera app is there; the photo it takes is the file the chat asked for
        ResolveInfo camera = new ResolveInfo();
        // Registering a resolvable camera activity makes the image capture intent resolve, so the
        // chat can start it.
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        attach(0);
        Intent capture = shadowOf(chat).getNextStartedActivityForResult().intent;
        // The chat names the output file in EXTRA_OUTPUT; writing a JPEG at its path stands for
        // the camera taking the photo.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            out.write(jpeg(48, 64));
        }
        // No data comes back with the result, so the chat has to read the output file it asked
        // for.
        shadowOf(chat).receiveResult(capture, Activity.RESULT_OK, null);
        runStartedService(UploadService.class);
        assertUploaded(bobReceives(Message.MESSAGE_TYPE_IMAGE));
    }

    @Test
    public void videoUnderTheSizeLimitReachesTheOtherSideAndOneOverItIsRefused() throws Exception {
        // 60 MB of samples at 640 px: no scaling brings it under the limit
        File large = write("large.mp4", new byte[0]);
        VideoUtilsTest.writeMovie(large, 640, 360, 60000000);
        attach(2);
        // The file path rides in the URI's query part, which DeviceMediaStore.query returns as the
        // DATA column.
        pickAndReturn(new Intent().setData(Uri.parse("content://media/external/video/media/?" + large.getPath())));
        // A refused video leaves only the size toast: no bubble and no queued service.
        assertEquals(app.getString(R.string.video_size_error), ShadowToast.getTextOfLatestToast());
        assertNull(bubble(VideoMessage.class));
        assertNull(shadowOf(app).peekNextStartedService());
        // one the media store knows no file for is not sent either
        attach(2);
        // This URI has no query part, so the provider's DATA column is null.
        pickAndReturn(new Intent().setData(Uri.parse("content://media/external/video/media/7")));
        assertNull(bubble(VideoMessage.class));

        File small = write("small.mp4", new byte[0]);
        VideoUtilsTest.writeMovie(small, 480, 360, 500000);
        // what the device's decoder gives for the thumbnail: a frame from the middle
        ShadowMediaMetadataRetriever.addMetadata(small.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "480");
        ShadowMediaMetadataRetriever.addMetadata(small.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        ShadowMediaMetadataRetriever.addMetadata(small.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        // The frame is registered at 5000000 µs, half of the 10000 ms duration, since retriever
        // frame times are in microseconds.
        ShadowMediaMetadataRetriever.addFrame(small.getPath(), 5000000, Bitmap.createBitmap(480, 360, Bitmap.Config.ARGB_8888));
        attach(2);
        pickAndReturn(new Intent().setData(Uri.parse("content://media/external/video/media/?" + small.getPath())));
        runStartedService(UploadService.class);
        JsonObject video = bobReceives(Message.MESSAGE_TYPE_VIDEO);
        assertUploaded(video);
        assertTrue(TestBackend.waitFor(() -> showsLocalFile(VideoMessage.class)));
        // The file on the server must equal the local file byte for byte, so this small video is
        // sent unchanged.
        try (Response file = HTTP.newCall(new Request.Builder().url(video.get("path").getAsString()).build()).execute()) {
            assertArrayEquals(Files.readAllBytes(small.toPath()), file.body().bytes());
        }
    }

    @Test
    public void photoAndVideoFromTheOtherSideDownloadOnTapOpenInThePagerAndSave() throws Exception {
        // The photo is a real JPEG; the video is 3000 zero bytes, which the test only copies and
        // compares and never decodes.
        byte[] photoBytes = jpeg(120, 80);
        byte[] videoBytes = new byte[3000];
        // The upload responses carry photoUrl or videoUrl plus a thumbnail, which media() turns
        // into message content.
        JsonObject photo = upload(bob, "chat/uploadPhoto", "photo", photoBytes);
        JsonObject video = upload(bob, "chat/uploadVideo", "video", videoBytes);
        // Bob transmits both items into this user's lounge under the ids b-photo and b-video.
        bob.transmit(loungeId, "b-photo", media(Message.MESSAGE_TYPE_IMAGE, photo.get("photoUrl").getAsString(), photo), true);
        bob.transmit(loungeId, "b-video", media(Message.MESSAGE_TYPE_VIDEO, video.get("videoUrl").getAsString(), video), true);
        assertTrue(TestBackend.waitFor(() -> bubble(ImageMessage.class) != null && bubble(VideoMessage.class) != null));

        // a tap downloads; the bubble then shows the local file
        for (Class<? extends Message> type : new Class[] {VideoMessage.class, ImageMessage.class}) {
            bubble(type).performClick();
            runStartedService(DownloadService.class);
            // A download counts as done when both the download icon and the progress bar are gone.
            assertTrue(TestBackend.waitFor(() -> ((View) bubble(type).getParent()).findViewById(R.id.iv_download_icon).getVisibility() == View.GONE
                    && ((View) bubble(type).getParent()).findViewById(R.id.progressBar).getVisibility() == View.GONE));
        }
        // Tapping the downloaded photo opens the pager, which must then list both media of the
        // chat.
        bubble(ImageMessage.class).performClick();
        MediaPagerActivity pager = Robolectric.buildActivity(MediaPagerActivity.class, shadowOf(chat).getNextStartedActivity()).setup().visible().get();
        ViewPager pages = pager.findViewById(R.id.pager);
        assertTrue(TestBackend.waitFor(() -> pages.getAdapter().getCount() == 2));

        // save copies the page shown to the public folder: the photo, then the video
        for (int i = 0; i < 2; i++) {
            shadowOf(pager).clickMenuItem(R.id.pager_save);
            pages.setCurrentItem(1 - pages.getCurrentItem());
            // Idling the main looper lets the page change settle before the next save.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The photo is saved byte for byte under Pictures; the video is checked by length only
        // under Movies.
        assertArrayEquals(photoBytes, Files.readAllBytes(onlyFileIn(Environment.DIRECTORY_PICTURES, "Raven Images").toPath()));
        assertEquals(videoBytes.length, onlyFileIn(Environment.DIRECTORY_MOVIES, "Raven Videos").length());

        // the video page plays its file
        pages.setCurrentItem(1 - pages.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idle();
        View preview = null;
        // The video page is found by its preview view; if several pages hold one, the last match
        // wins.
        for (Fragment page : pager.getSupportFragmentManager().getFragments()) {
            if (page.getView() != null && page.getView().findViewById(R.id.pager_image_video) != null) {
                preview = page.getView().findViewById(R.id.pager_image_video);
            }
        }
        preview.performClick();
        Intent play = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        // the private file is granted to the player through the app's provider, not opened to all
        assertEquals("content", play.getData().getScheme());
        assertTrue((play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading the granted URI through the content resolver must give back the downloaded video
        // bytes.
        try (InputStream in = pager.getContentResolver().openInputStream(play.getData())) {
            assertArrayEquals(videoBytes, in.readAllBytes());
        }
    }

    @Test
    public void twoPhotosTappedOneAfterTheOtherBothDownloadBeforeTheServiceStops() throws Exception {
        // Two photos with distinct ids, both sent to the same lounge.
        String[] ids = {"b-first", "b-second"};
        for (String id : ids) {
            JsonObject photo = upload(bob, "chat/uploadPhoto", "photo", jpeg(60, 40));
            bob.transmit(loungeId, id, media(Message.MESSAGE_TYPE_IMAGE, photo.get("photoUrl").getAsString(), photo), true);
        }
        // Both rows must be attached before the taps, since each tap indexes a child view
        // directly.
        assertTrue(TestBackend.waitFor(() -> list().getChildCount() == 2));
        list().getChildAt(0).findViewById(R.id.iv_image).performClick();
        list().getChildAt(1).findViewById(R.id.iv_image).performClick();

        // the second start comes while the first download is still queued on the same service
        DownloadService service = Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
        // The second queued intent goes to the same instance with start id 2, before the first
        // download has finished.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 s until the service has called stopSelf with the later id 2.
        while (shadowOf(service).getStopSelfId() != 2 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        for (String id : ids) {
            // Both messages must end with download status 2, not only the one started first.
            assertEquals(2, ((ImageMessage) app.getDataManager().getMessageTable().getMessage(loungeId, id)).getDownloadStatus());
        }
    }

    @Test
    public void theAvatarInTheChatHeaderOpensInTheImageViewer() throws Exception {
        // The image view inside the chat toolbar is Bob's avatar.
        chat.findViewById(R.id.tb_chat).findViewById(R.id.iv_image).performClick();
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals(ImageViewer.class.getName(), open.getComponent().getClassName());
        Robolectric.buildActivity(ImageViewer.class, open).setup().visible();
        // The viewer gets a file URI under image_path; its bytes must equal the avatar Bob
        // uploaded in setup.
        Uri shown = open.getParcelableExtra("image_path");
        assertArrayEquals(bobsAvatar, Files.readAllBytes(new File(shown.getPath()).toPath()));
    }

    /**
     * Builds content shaped like the app's media messages: type, remote URL, and the thumbnail
     * returned by the server's upload.
     */
    static JsonObject media(int type, String url, JsonObject uploaded) {
        JsonObject content = new JsonObject();
        content.addProperty("type", type);
        content.addProperty("path", url);
        content.addProperty("thumbnail", uploaded.get("thumbnail").getAsString());
        return content;
    }

    /** A multipart upload by the plain client, as its app would send the file. */
    static JsonObject upload(PlainClient who, String path, String part, byte[] data) throws Exception {
        // A single form part whose field name and file name are both the given part name, sent as
        // octet-stream.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(part, part, RequestBody.create(MediaType.parse("application/octet-stream"), data)).build();
        // The client's access token goes in the Bearer-Token header; the response body must parse
        // as a JSON object.
        try (Response response = HTTP.newCall(new Request.Builder().url(TestBackend.server().url() + path)
                .header("Bearer-Token", who.accessToken).post(body).build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    static byte[] jpeg(int width, int height) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // A blank ARGB bitmap compressed at quality 80 gives real JPEG bytes of the asked size.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    File write(String name, byte[] data) throws IOException {
        // Written to the app's cache folder; an existing file of that name is overwritten.
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    static File onlyFileIn(String publicDir, String folder) {
        // listFiles gives null when the folder does not exist, which the null check turns into a
        // failure; exactly one saved file is expected.
        File[] files = new File(Environment.getExternalStoragePublicDirectory(publicDir), folder).listFiles();
        assertNotNull(files);
        assertEquals(1, files.length);
        return files[0];
    }

    /**
     * The device's media store: a picked video's query part is its file, read as the DATA column;
     * a camera output file is scanned as itself.
     */
    public static class DeviceMediaStore extends ContentProvider {
        @Override
        public Bundle call(String method, String file, Bundle extras) {
            // The method name is not checked: any call returns a file URI for the path passed as
            // the argument under EXTRA_STREAM.
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(file)));
            return scanned;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Always returns one row whatever the URI, holding the URI's query part, or null when
            // there is none.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Video.Media.DATA});
            cursor.addRow(new Object[] {uri.getQuery()});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true lets the provider load so Robolectric can register it.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
