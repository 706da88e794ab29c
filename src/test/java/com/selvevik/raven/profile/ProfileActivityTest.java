/*
 * Drives the app in Robolectric against one stub server shared by the whole class. Before each
 * test a fresh user, Ada, signs in, and a second plain client, Bob, opens a private chat with her.
 * The stub phone book is then installed, contacts and storage permissions are granted and the
 * messaging service is connected. After each test the service and Bob's connection are closed.
 * Tests reach profiles the way a user would and check the screen against the local database, the
 * server as Bob reads it back, and the domain events Bob receives. Helpers return editor results,
 * upload files as Bob and find views by their text.
 */
package com.selvevik.raven.profile;

import static com.selvevik.raven.TestBackend.fragment;
import static com.selvevik.raven.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selvevik.raven.EditTextActivity;
import com.selvevik.raven.MainActivity;
import com.selvevik.raven.PlainClient;
import com.selvevik.raven.R;
import com.selvevik.raven.TestBackend;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.attachment.PhotoUploadSheet;
import com.selvevik.raven.bms.MessengerBMSService;
import com.selvevik.raven.chat.ChatFragment;
import com.selvevik.raven.chat.PrivateChatActivity;
import com.selvevik.raven.contact.ContactListTest;
import com.selvevik.raven.contact.PhoneBook;
import com.selvevik.raven.model.chat.ImageMessage;
import com.selvevik.raven.service.DownloadService;
import com.selvevik.raven.util.ConversationListFragment;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Profiles from the app's start against the stub server: the own one from the main
 * menu, Bob's from the chat header and the conversation list. Bob is a plain client; outside the
 * phone book the app shows him under the name he gives himself.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    MessengerApplication app;
    PlainClient me;
    PlainClient bob;
    /**
     * Id of Bob's private chat with Ada, used to read her record on the server and to send Bob's
     * messages into that chat.
     */
    String lounge;
    ServiceController<MessengerBMSService> bms;
    MainActivity main;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class; the same call is used later wherever the server or its url
        // is needed.
        TestBackend.server();
    }

    @Before
    public void startApp() throws Exception {
        // A value from 0 to 999,999 taken from the clock and appended to both numbers, so tests on
        // the shared server usually get new numbers. For example, a clock ending in 123456 gives
        // +4785123456 and +4786123456.
        long n = System.nanoTime() % 1000000;
        me = TestBackend.signIn("+4785" + n, "Ada");
        bob = new PlainClient(TestBackend.server(), "+4786" + n, "Bob").connect();
        // The server answers chat/withUser with the lounge's id, which is kept for the whole test.
        lounge = bob.post("chat/withUser", "withId", me.userId).get("loungeId").getAsString();
        PhoneBook.install();
        app = MessengerApplication.getInstance();
        // Granted up front, so no step waits on a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        bms = TestBackend.connectBms();
    }

    /** The app's start: the launcher hands the signed-in user on to the main screen. */
    void startMain() throws Exception {
        main = ContactListTest.startMain();
        // waitFor polls until the main screen has bound the messaging service; the test fails here
        // if it never does.
        assertTrue(TestBackend.waitFor(() -> app.getBmsBinder() != null));
    }

    @After
    public void stop() {
        // The service connected in startApp is destroyed first, then Bob's connection is closed.
        bms.destroy();
        bob.close();
    }

    static String title(ProfileActivity profile) {
        // The collapsing toolbar's title is the name the profile shows.
        return profile.binding.collapsingToolbar.getTitle().toString();
    }

    ProfileActivity openOwnProfile() throws Exception {
        startMain();
        shadowOf(main).clickMenuItem(R.id.action_profile);
        // Robolectric only records the started intent; the profile is built from that intent by
        // hand.
        return Robolectric.buildActivity(ProfileActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
    }

    /** Bob's chat with this user, as the server keeps it. */
    JsonObject meOnServer() throws Exception {
        return bob.post("chat/loungeInfo", "loungeId", lounge).getAsJsonObject("info").getAsJsonObject("user");
    }

    /** Types the name into the editor the toolbar tap opened, saves and hands the result back. */
    static void editName(ProfileActivity profile, String name) {
        profile.binding.toolbar.performClick();
        // Robolectric does not run the editor the tap started, so the test builds it from the
        // recorded intent and forwards its result code and intent itself.
        ShadowActivity.IntentForResult started = shadowOf(profile).getNextStartedActivityForResult();
        EditTextActivity editor = Robolectric.buildActivity(EditTextActivity.class, started.intent).setup().get();
        ((EditText) editor.findViewById(R.id.tv_title)).setText(name);
        shadowOf(editor).clickMenuItem(R.id.action_save);
        shadowOf(profile).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /** A multipart REST call of the plain client with one file part. */
    static JsonObject upload(PlainClient client, String path, String part, byte[] data) throws Exception {
        // One form part named by part, sent as the file photo.jpg with type image/jpeg.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(part, "photo.jpg", RequestBody.create(MediaType.parse("image/jpeg"), data)).build();
        // A blocking call with Bob's token in the Bearer-Token header; the answer body is read as
        // text and parsed as one JSON object.
        String answer = new OkHttpClient().newCall(new Request.Builder().url(TestBackend.server().url() + path)
                .header("Bearer-Token", client.accessToken).post(body).build()).execute().body().string();
        return JsonParser.parseString(answer).getAsJsonObject();
    }

    /** The view that shows the text (the photo sheet's choices have no ids). */
    static View withText(View view, String text) {
        // contentEquals compares with the shown CharSequence whatever its type. The search is
        // depth first and returns the first match in child order, or null.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The loop condition checks the type on each pass, so a view that is not a group skips the
        // loop and yields null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void ownProfileShowsNameAndPhoneAndTheNameChangesOnServerAndScreen() throws Exception {
        ProfileActivity profile = openOwnProfile();
        assertEquals("Ada", title(profile));
        // The phone number shown is the one Ada signed in with.
        assertEquals(me.phone, profile.binding.phoneNumberHolder.tvPhoneNumber.getText().toString());
        // no "add to contacts" on the own profile
        assertEquals(View.GONE, profile.binding.profileCard.getVisibility());

        // an empty name is refused and never sent
        editName(profile, "  ");
        editName(profile, "Ada Lovelace");
        // The title changes only after the save round trip, so it is polled; the database and the
        // server are checked after it.
        assertTrue(TestBackend.waitFor(() -> "Ada Lovelace".equals(title(profile))));
        assertEquals("Ada Lovelace", app.getDataManager().getContactsDao().getContact(me.userId).name);
        assertEquals("Ada Lovelace", meOnServer().get("name").getAsString());
        // Bob, who shares a chat with this user, is told the new name and no empty one
        JsonObject told = PlainClient.content(bob.next("domain"));
        assertEquals(9, told.get("type").getAsInt());
        assertEquals("Ada Lovelace", told.get("name").getAsString());
    }

    @Test
    public void ownStatusChangesOnServerAndScreen() throws Exception {
        ProfileActivity profile = openOwnProfile();
        profile.binding.statusHolder.profileStatus.performClick();
        ShadowActivity.IntentForResult started = shadowOf(profile).getNextStartedActivityForResult();
        EditProfileStatusActivity editor = Robolectric.buildActivity(EditProfileStatusActivity.class, started.intent).setup().get();
        ((EditText) editor.findViewById(R.id.et_status)).setText("At work");
        // Saving goes through the editor's own save view; isFinishing shows the editor closed
        // itself on save before its result is handed back.
        editor.saveMenuItemView.performClick();
        assertTrue(editor.isFinishing());
        shadowOf(profile).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        // The status text updates after the round trip, so it is polled first; the server and the
        // local contact are compared afterwards.
        assertTrue(TestBackend.waitFor(() -> "At work".equals(profile.binding.statusHolder.tvStatusValue.getText().toString())));
        assertEquals("At work", meOnServer().get("status").getAsString());
        assertEquals("At work", app.getDataManager().getContactsDao().getContact(me.userId).status);
    }

    @Test
    public void ownPhotoFromTheGalleryShowsAndGoesToTheServer() throws Exception {
        File picked = new File(app.getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A real 24 by 24 JPEG, so the picked Uri points at a file that decodes as an image.
            Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        ProfileActivity profile = openOwnProfile();
        profile.binding.profileImage.performClick();
        // The sheet is a fragment that appears after the click, so the test polls for it.
        assertTrue(TestBackend.waitFor(() -> fragment(profile, PhotoUploadSheet.class) != null));
        // Its choices are found by their text in the dialog window's view tree.
        View sheet = fragment(profile, PhotoUploadSheet.class).getDialog().getWindow().getDecorView();
        withText(sheet, profile.getString(R.string.chat_attach_gallery)).performClick();
        Intent gallery = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The gallery pick is answered by hand with a file Uri of the JPEG written above.
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // shown at once from the local copy, and sent with user/update
        assertTrue(TestBackend.waitFor(() -> profile.presenter.profile.getPhotoUri() != null));
        // The stored profilePhoto is a path to a file that exists.
        assertTrue(new File(app.getDataManager().getContactsDao().getContact(me.userId).profilePhoto).exists());
        JsonObject told = PlainClient.content(bob.next("domain"));
        assertEquals(9, told.get("type").getAsInt());
        // The picture url Bob is told and the url the server stores are the same.
        assertEquals(told.get("profilePicture").getAsString(), meOnServer().get("profilePictureUrl").getAsString());
    }

    @Test
    public void thePhotoSheetRestoredAfterARotationOpensTheGalleryAndCloses() throws Exception {
        startMain();
        shadowOf(main).clickMenuItem(R.id.action_profile);
        // The controller is kept so that the same activity can be recreated below.
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().visible();
        controller.get().binding.profileImage.performClick();
        assertTrue(TestBackend.waitFor(() -> fragment(controller.get(), PhotoUploadSheet.class) != null));
        // the screen turns while the sheet is open; the system brings the sheet back
        ProfileActivity profile = controller.recreate().get();
        assertTrue(TestBackend.waitFor(() -> fragment(profile, PhotoUploadSheet.class) != null));
        View sheet = fragment(profile, PhotoUploadSheet.class).getDialog().getWindow().getDecorView();
        withText(sheet, profile.getString(R.string.chat_attach_gallery)).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(profile).getNextStartedActivity().getAction());
        // After the choice the sheet removes itself; the test polls until it is gone.
        assertTrue(TestBackend.waitFor(() -> fragment(profile, PhotoUploadSheet.class) == null));
    }

    @Test
    public void othersProfileShowsTheirDetailsTheGroupsSharedAndTheMediaOfTheChat() throws Exception {
        // Bob goes into the phone book as Bobby before the main screen starts.
        PhoneBook.add("Bobby", bob.phone);
        startMain();
        // As Bob: set his status, make a group that includes Ada, and upload a photo whose answer
        // gives its url and thumbnail.
        bob.post("user/update", "status", "Hiking");
        bob.post("group/create", "title", "Hikers", "contacts", "[\"" + me.userId + "\"]");
        JsonObject photo = upload(bob, "chat/uploadPhoto", "photo", new byte[] {1, 2, 3, 4});
        JsonObject content = new JsonObject();
        content.addProperty("type", 1);
        content.addProperty("path", photo.get("photoUrl").getAsString());
        content.addProperty("thumbnail", photo.get("thumbnail").getAsString());
        // The message content is built from the upload's answer and sent into the private chat
        // under the id b-1, which is later used to look it up.
        bob.transmit(lounge, "b-1", content, true);

        // the chat from the conversation list; a tap on the photo fetches it
        ConversationListFragment conversations = fragment(main, ConversationListFragment.class);
        assertTrue(TestBackend.waitFor(() -> conversations.getRecyclerView() != null && text(conversations.getRecyclerView()).contains("Bobby")));
        conversations.getRecyclerView().getChildAt(0).performClick();
        PrivateChatActivity chat = Robolectric.buildActivity(PrivateChatActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        ChatFragment messages = fragment(chat, ChatFragment.class);
        assertTrue(TestBackend.waitFor(() -> messages.getRecyclerView() != null && messages.getRecyclerView().getChildCount() > 0));
        View image = null;
        RecyclerView list = messages.getRecyclerView();
        // Walks the shown message rows and stops at the first one that has an image view.
        for (int i = 0; i < list.getChildCount() && image == null; i++) {
            image = list.getChildAt(i).findViewById(R.id.iv_image);
        }
        image.performClick();
        Intent download;
        // Skips the intents of services started earlier, up to the first one for DownloadService.
        while (!(download = shadowOf(app).getNextStartedService()).getComponent().getClassName().equals(DownloadService.class.getName())) {
            // other services
        }
        // Robolectric does not run started services, so the service is created and handed the
        // intent here.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        // Polled until the stored message's download status reads 2.
        assertTrue(TestBackend.waitFor(() -> ((ImageMessage) app.getDataManager().getMessageTable().getMessage(lounge, "b-1")).getDownloadStatus() == 2));

        // the chat header opens the profile
        chat.findViewById(R.id.tb_chat).performClick();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, shadowOf(chat).getNextStartedActivity()).setup().visible().get();
        // under the phone-book name
        assertEquals("Bobby", title(profile));
        assertEquals("Hiking", profile.binding.statusHolder.tvStatusValue.getText().toString());
        assertEquals(bob.phone, profile.binding.phoneNumberHolder.tvPhoneNumber.getText().toString());
        assertEquals(1, profile.binding.groupsHolder.groupsList.getChildCount());
        // The list's whole text is the failure message, so a miss shows what was listed.
        assertTrue(text(profile.binding.groupsHolder.groupsList), text(profile.binding.groupsHolder.groupsList).contains("Hikers|"));
        assertEquals(View.VISIBLE, profile.binding.mediaHolder.card.getVisibility());
        // in the phone book: no "add to contacts"
        assertEquals(View.GONE, profile.binding.profileCard.getVisibility());

        profile.binding.mediaHolder.profileMedia.performClick();
        Intent pager = shadowOf(profile).getNextStartedActivity();
        assertEquals(MediaPagerActivity.class.getName(), pager.getComponent().getClassName());
        // The pager gets one item, the photo Bob sent in the chat.
        assertEquals(1, pager.getParcelableArrayListExtra("imagePaths").size());
    }

    @Test
    public void othersPhotoChangesShowLive() throws Exception {
        startMain();
        JsonObject hello = new JsonObject();
        hello.addProperty("type", 0);
        hello.addProperty("text", "hello");
        // A text message, so the chat shows in the conversation list with its text.
        bob.transmit(lounge, "b-1", hello, true);
        ConversationListFragment conversations = fragment(main, ConversationListFragment.class);
        assertTrue(TestBackend.waitFor(() -> conversations.getRecyclerView() != null && text(conversations.getRecyclerView()).contains("hello")));
        // the avatar of the row opens the profile
        conversations.getRecyclerView().getChildAt(0).findViewById(R.id.user_photo).performClick();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        assertEquals("Bob", title(profile));
        // not in the phone book: "add to contacts" opens the phone book's insert screen with his number
        profile.binding.addToContactsButton.performClick();
        Intent insert = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(bob.phone, insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));

        // Bob changes his picture through user/update with an image part of five bytes; the open
        // profile picks it up without being reopened.
        upload(bob, "user/update", "image", new byte[] {5, 6, 7, 8, 9});
        assertTrue(TestBackend.waitFor(() -> profile.presenter.profile.getPhotoUri() != null));
        // The local file holds 5 bytes, as many as were uploaded.
        assertEquals(5, new File(profile.presenter.profile.getPhotoUri().getPath()).length());
    }
}
