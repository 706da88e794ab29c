/*
 * Robolectric tests of group chats. signIn signs the user in, connects three plain clients, puts
 * them in the PhoneBook provider and starts MainActivity, then waits until the phone book sync has
 * stored all three as contacts. createGroup drives the new-group flow screen by screen, building
 * each next activity from the intent the previous one started and handing results back by hand;
 * openChat, openProfile and the view-search helpers find what a user would tap. On the other side,
 * domain reads each plain client's incoming domain frames until one has the wanted type, so each
 * test checks both what the app shows and what the other users receive.
 */
package com.selvevik.raven.group;

import static com.selvevik.raven.TestBackend.fragment;
import static com.selvevik.raven.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selvevik.raven.EditTextActivity;
import com.selvevik.raven.MainActivity;
import com.selvevik.raven.PlainClient;
import com.selvevik.raven.R;
import com.selvevik.raven.TestBackend;
import com.selvevik.raven.WelcomeActivity;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.attachment.PhotoUploadSheet;
import com.selvevik.raven.chat.ChatFragment;
import com.selvevik.raven.chat.GroupChatActivity;
import com.selvevik.raven.contact.ContactGroupInviteActivity;
import com.selvevik.raven.contact.PhoneBook;
import com.selvevik.raven.model.group.GroupChatItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Groups from the app's start: the signed-in user creates a group through "new group",
 * the other users (plain clients) answer, and both sides see each change.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {

    /**
     * Four users: me is the signed-in app user, and the other three are plain clients that answer
     * through the server.
     */
    PlainClient me;
    PlainClient bob;
    PlainClient carol;
    PlainClient dave;
    /**
     * The main screen every test starts from; createGroup and openChat work on it.
     */
    MainActivity main;

    @BeforeClass
    public static void startServer() throws Exception {
        TestBackend.server();
    }

    @Before
    public void signIn() throws Exception {
        // One suffix per test, up to six digits, shared by all four numbers, so they differ from
        // each other only in their prefixes and differ from other tests' users.
        long n = System.nanoTime() % 1000000;
        me = TestBackend.signIn("+4780" + n, "Me");
        // connect() is called for each of the three, so they can read the domain and transmit
        // frames the tests check.
        bob = new PlainClient(TestBackend.server(), "+4781" + n, "Bob").connect();
        carol = new PlainClient(TestBackend.server(), "+4782" + n, "Carol").connect();
        dave = new PlainClient(TestBackend.server(), "+4783" + n, "Dave").connect();
        PhoneBook.install();
        PhoneBook.add("Bob", bob.phone);
        PhoneBook.add("Carol", carol.phone);
        PhoneBook.add("Dave", dave.phone);
        // Contacts for the sync, and storage for the photo pick in createGroup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestBackend.connectBms();
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Built from the intent WelcomeActivity started, as in the app's launch.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().visible().get();
        // the phone book sync makes the three active contacts
        assertTrue(TestBackend.waitFor(() -> MessengerApplication.getInstance().getDataManager().getContactsDao()
                .getContactsExcept(me.userId, true).size() == 3));
    }

    /**
     * Depth-first search from this view: the first Toolbar found in child order is returned, or
     * null when there is none.
     */
    static Toolbar toolbar(View view) {
        if (view instanceof Toolbar) {
            return (Toolbar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Toolbar toolbar = toolbar(((ViewGroup) view).getChildAt(i));
                if (toolbar != null) {
                    return toolbar;
                }
            }
        }
        return null;
    }

    /**
     * Starts at the decor view, so toolbars anywhere in the window are found.
     */
    static Toolbar toolbar(Activity activity) {
        return toolbar(activity.getWindow().getDecorView());
    }

    /** The intent of the screen that next() opened last, for answering a result. */
    Intent started;

    <T extends Activity> T next(Activity from, Class<T> type) {
        // Reads the next recorded start, checks it is for the expected class, keeps it in started
        // and builds that screen visible. started is overwritten by the next call, so a test that
        // must answer a screen's result copies it right away.
        Intent intent = started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    static AlertDialog dialog() {
        // The latest shown dialog, cast to the support AlertDialog, which every dialog these tests
        // touch must be.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the positive button of the open dialog; the dialog hands the tap on through the main looper. */
    static void confirm() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the item of the open list dialog with this label. */
    static void tapItem(String label) {
        // Items are matched by their toString against the label, so the label must be the exact
        // text, e.g. the remove_user string formatted with the name.
        ListView items = dialog().getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (label.equals(items.getAdapter().getItem(i).toString())) {
                // The item click is handled through the main looper, hence the idle before
                // returning.
                items.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A missing label fails the test here rather than tapping nothing.
        throw new AssertionError("no item " + label);
    }

    /** The content of the client's next domain message of this type; null after 10 s. */
    static JsonObject domain(PlainClient client, int type) throws Exception {
        JsonObject frame;
        // Frames of other types are read and dropped, so a later call cannot see them; a test's
        // domain calls must follow the order in which the frames arrive.
        while ((frame = client.next("domain")) != null) {
            if (PlainClient.content(frame).get("type").getAsInt() == type) {
                return PlainClient.content(frame);
            }
        }
        return null;
    }

    /** Picks a contact in the invite screen's search field as a user taps a suggestion. */
    static void pick(GroupUserInviteActivity invite, String name) throws Exception {
        AutoCompleteTextView search = (AutoCompleteTextView) invite.findViewById(R.id.actv_search_contact);
        // Focus first, so the typed name makes the field filter its suggestions.
        search.requestFocus();
        search.setText(name);
        // One suggestion means the typed name matched exactly one contact.
        assertTrue(TestBackend.waitFor(() -> search.getAdapter().getCount() == 1));
        search.showDropDown();
        // The selection is set again on every poll because it only holds once the drop-down's list
        // exists.
        assertTrue(TestBackend.waitFor(() -> {
            search.setListSelection(0);
            return search.getListSelection() == 0;
        }));
        // Completes with the selected suggestion, as a tap on it would, which adds the contact to
        // the invited list.
        search.performCompletion();
    }

    /** The view showing exactly this text. */
    static View withText(View view, String text) {
        // contentEquals compares with the view's CharSequence text directly, and only an exact
        // match counts, not containment.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of a list whose texts contain the text. */
    static View row(ViewGroup list, String text) {
        // Only direct children are checked, so this suits list views whose children are the rows;
        // the first row whose joined text contains the text wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * A blank 24 by 24 bitmap written as JPEG at quality 80 into the cache dir; each call rewrites
     * group.jpg.
     */
    static File photo() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "group.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file;
    }

    /** What the gallery answers in createGroup; null: the photo file itself. */
    Uri picked;

    GroupConversationFragment groups() {
        return fragment(main, GroupConversationFragment.class);
    }

    /** Opens a group's chat from its row in the groups tab. */
    GroupChatActivity openChat(String subject) throws Exception {
        // The groups tab's list may not exist yet or may not yet show the new group, so both are
        // waited for.
        assertTrue(TestBackend.waitFor(() -> groups().getRecyclerView() != null && row(groups().getRecyclerView(), subject) != null));
        row(groups().getRecyclerView(), subject).performClick();
        GroupChatActivity chat = next(main, GroupChatActivity.class);
        // Not asserted: the chat is returned even if the fragment never shows, and later waits
        // catch that.
        TestBackend.waitFor(() -> fragment(chat, ChatFragment.class) != null);
        return chat;
    }

    /**
     * "new group" in the main menu: subject, a photo from the gallery, the members picked from the
     * suggestions, create. Returns the group's id once the server's answer is stored.
     */
    String createGroup(String subject, String... members) throws Exception {
        // The main toolbar's menu action starts CreateGroupActivity, and next builds it from the
        // recorded intent.
        toolbar(main).getMenu().performIdentifierAction(R.id.action_create_group, 0);
        CreateGroupActivity create = next(main, CreateGroupActivity.class);
        ((EditText) create.findViewById(R.id.et_group_subject)).setText(subject);

        create.findViewById(R.id.iv_group_photo).performClick();
        // The photo sheet may not be added at once, hence the wait before reading its dialog.
        TestBackend.waitFor(() -> fragment(create, PhotoUploadSheet.class) != null);
        Dialog sheet = fragment(create, PhotoUploadSheet.class).getDialog();
        // The gallery entry is found by its label inside the sheet's window.
        withText(sheet.getWindow().getDecorView(), create.getString(R.string.chat_attach_gallery)).performClick();
        Intent gallery = shadowOf(create).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The data is either the content URI a test set in picked or a file URI for a fresh
        // photo() file.
        shadowOf(create).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked != null ? picked : Uri.fromFile(photo())));

        // Next is a menu item with its own action view, so the click goes to that view.
        toolbar(create).getMenu().findItem(R.id.action_next).getActionView().performClick();
        Intent inviteIntent = shadowOf(create).getNextStartedActivity();
        // windowFocusChanged(true) gives the screen window focus, as on a device, before its
        // search field is used.
        GroupUserInviteActivity invite = Robolectric.buildActivity(GroupUserInviteActivity.class, inviteIntent)
                .setup().visible().windowFocusChanged(true).get();
        for (String member : members) {
            pick(invite, member);
        }
        // Each picked member must show as one row in the invited list before create is tapped.
        assertTrue(TestBackend.waitFor(() -> invite.<RecyclerView>findViewById(R.id.rv_invited_contacts).getChildCount() == members.length));
        toolbar(invite).getMenu().findItem(R.id.action_create).getActionView().performClick();
        assertTrue(invite.isFinishing());
        // The invite screen's result is not passed on by Robolectric, so create gets RESULT_OK by
        // hand and must then finish as well.
        shadowOf(create).receiveResult(inviteIntent, Activity.RESULT_OK, null);
        assertTrue(create.isFinishing());
        // the group's row under the server's id, with the user as a joined member
        String[] id = new String[1];
        // A one-slot array lets the lambda hand the id out, since a lambda cannot assign a local
        // variable.
        assertTrue(TestBackend.waitFor(() -> {
            for (GroupChatItem item : MessengerApplication.getInstance().getDataManager().getGroupDao().getGroupSummaries()) {
                // If several rows match, the last one in the summaries wins.
                if (subject.equals(item.groupName) && item.joinStatus == 0) {
                    id[0] = item.loungeId;
                }
            }
            return id[0] != null;
        }));
        return id[0];
    }

    @Test
    public void newGroupWithSubjectPhotoAndTwoMembersInvitesThem() throws Exception {
        String id = createGroup("Trip", "Bob", "Carol");
        for (PlainClient member : new PlainClient[] {bob, carol}) {
            // The same invite must reach both members; invitee has two entries, as two members
            // were picked.
            JsonObject invite = domain(member, 2);
            assertEquals(id, invite.get("loungeId").getAsString());
            assertEquals("Trip", invite.get("title").getAsString());
            assertEquals(2, invite.getAsJsonArray("invitee").size());
        }
        // the photo went up with group/edit
        assertTrue(TestBackend.waitFor(() -> !bob.post("chat/loungeInfo", "loungeId", id).getAsJsonObject("info")
                .get("groupPhotoUrl").getAsString().isEmpty()));

        // the picked photo is the group's local photo
        assertTrue(new File(MessengerApplication.getInstance().getDataManager().getGroupDao().getGroup(id).photo).isFile());

        // The chat opens from the group's row, shows the subject as its title and has a message
        // field, so the creator can write.
        GroupChatActivity chat = openChat("Trip");
        assertEquals("Trip", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        assertNotNull(chat.findViewById(R.id.et_message));
    }

    @Test
    public void aGalleryPhotoWithNoLocalFileIsCopiedForTheGroup() throws Exception {
        // the media store's answer: a content URI, not a file path
        picked = Uri.parse("content://media/external/images/media/7");
        // The file only backs the stream; the app sees the content URI, which has no file path.
        File file = photo();
        // The shadow content resolver answers reads of that URI with the file's bytes, and an
        // IOException becomes a test failure.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(picked, () -> {
            try {
                return new FileInputStream(file);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        String id = createGroup("Album", "Bob");
        // A local photo file exists even though the app never got a path, so it wrote the stream
        // to a file of its own.
        assertTrue(new File(MessengerApplication.getInstance().getDataManager().getGroupDao().getGroup(id).photo).isFile());
        assertTrue(TestBackend.waitFor(() -> !bob.post("chat/loungeInfo", "loungeId", id).getAsJsonObject("info")
                .get("groupPhotoUrl").getAsString().isEmpty()));
    }

    /** The group profile, opened from the chat's header, with its member rows. */
    GroupProfileActivity openProfile(GroupChatActivity chat) {
        // Tapping the chat's toolbar opens the group profile.
        chat.findViewById(R.id.tb_chat).performClick();
        return next(chat, GroupProfileActivity.class);
    }

    static ViewGroup members(GroupProfileActivity profile) {
        return (ViewGroup) profile.findViewById(R.id.ll_group_participants);
    }

    static boolean shows(ViewGroup list, String name, String label) {
        // The bar after the name keeps "Bob" from matching a longer name; the label, such as
        // "Pending" or "Admin", is then looked for anywhere in that row's text.
        View row = row(list, name + "|");
        return row != null && text(row).contains(label);
    }

    @Test
    public void acceptShowsInTheProfileAndMessagesGoBothWays() throws Exception {
        String id = createGroup("Band", "Bob", "Carol");
        GroupChatActivity chat = openChat("Band");
        GroupProfileActivity profile = openProfile(chat);
        // Before Bob answers, his row carries Pending.
        assertTrue(TestBackend.waitFor(() -> shows(members(profile), "Bob", "Pending")));

        bob.post("group/accept", "loungeId", id);
        // The row must still be there, so a vanished row does not pass as an accepted one.
        assertTrue(TestBackend.waitFor(() -> row(members(profile), "Bob|") != null && !shows(members(profile), "Bob", "Pending")));
        // and in the chat, as the server's note of the join
        String joined = chat.getString(R.string.joined_group, "Bob");
        // The content frame's text includes the chat's messages, where the joined note appears.
        assertTrue(TestBackend.waitFor(() -> text(chat.findViewById(R.id.fl_content)).contains(joined)));

        EditText input = (EditText) chat.findViewById(R.id.et_message);
        input.setText("hello band");
        // The send button is found by its label inside the bottom bar.
        withText(chat.findViewById(R.id.fl_bottom), chat.getString(R.string.chat_send)).performClick();
        JsonObject sent;
        do {
            // past the server's notes of the group's events
            sent = PlainClient.content(bob.next("transmit"));
        } while (sent.get("type").getAsInt() == 2);
        // The first transmit frame of another type must be the user's text.
        assertEquals("hello band", sent.get("text").getAsString());

        JsonObject reply = new JsonObject();
        reply.addProperty("type", 0);
        reply.addProperty("text", "hi from bob");
        // Bob's message goes to the group under the id "bob-1"; the chat list must then show its
        // text.
        bob.transmit(id, "bob-1", reply, true);
        RecyclerView messages = fragment(chat, ChatFragment.class).getRecyclerView();
        assertTrue(TestBackend.waitFor(() -> text(messages).contains("hi from bob")));

        // "clear" in the profile empties the chat and keeps the group in the list
        profile.findViewById(R.id.cv_clear_group).performClick();
        // Confirms the clear dialog; both messages must then leave the list.
        confirm();
        assertTrue(TestBackend.waitFor(() -> !text(messages).contains("hi from bob") && !text(messages).contains("hello band")));
        assertTrue(TestBackend.waitFor(() -> row(groups().getRecyclerView(), "Band") != null));
    }

    @Test
    public void adminRenamesPromotesRemovesAndInvitesAndTheOthersHearIt() throws Exception {
        // Both accept before the profile opens, so neither row shows Pending by the time Carol's
        // is checked.
        String id = createGroup("Club", "Bob", "Carol");
        bob.post("group/accept", "loungeId", id);
        carol.post("group/accept", "loungeId", id);
        GroupChatActivity chat = openChat("Club");
        GroupProfileActivity profile = openProfile(chat);
        assertTrue(TestBackend.waitFor(() -> row(members(profile), "Carol|") != null && !shows(members(profile), "Carol", "Pending")));

        // rename
        toolbar(profile).getMenu().performIdentifierAction(R.id.action_change_subject, 0);
        // Rename edits the subject in EditTextActivity; started is copied at once because later
        // next calls overwrite it.
        EditTextActivity edit = next(profile, EditTextActivity.class);
        Intent editIntent = started;
        ((EditText) edit.findViewById(R.id.tv_title)).setText("Club 2");
        toolbar(edit).getMenu().performIdentifierAction(R.id.action_save, 0);
        // The edit screen's result intent is passed back to the profile by hand.
        shadowOf(profile).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        // Each remaining member gets a type 8 domain frame with the new title.
        assertEquals("Club 2", domain(bob, 8).get("title").getAsString());
        assertEquals("Club 2", domain(carol, 8).get("title").getAsString());
        CollapsingToolbarLayout title = (CollapsingToolbarLayout) profile.findViewById(R.id.collapsing_toolbar);
        // Both the profile's collapsing title and the open chat's title must show the new subject.
        assertTrue(TestBackend.waitFor(() -> "Club 2".equals(String.valueOf(title.getTitle()))
                && "Club 2".contentEquals(((TextView) chat.findViewById(R.id.tv_title)).getText())));

        // Bob becomes admin
        row(members(profile), "Bob|").performClick();
        tapItem(profile.getString(R.string.make_group_admin));
        assertEquals(1, domain(bob, 7).get("role").getAsInt());
        assertTrue(TestBackend.waitFor(() -> shows(members(profile), "Bob", "Admin")));

        // Carol is removed
        row(members(profile), "Carol|").performClick();
        // The remove item's label is formatted with the member's name, here "Carol".
        tapItem(profile.getString(R.string.remove_user, "Carol"));
        confirm();
        // Both the removed member and the remaining one hear of Carol by her contactId.
        assertEquals(carol.userId, domain(carol, 6).get("contactId").getAsString());
        assertEquals(carol.userId, domain(bob, 6).get("contactId").getAsString());
        assertTrue(TestBackend.waitFor(() -> row(members(profile), "Carol|") == null));

        // Dave is invited from the members card's title row
        profile.findViewById(R.id.participants_title).performClick();
        ContactGroupInviteActivity invite = next(profile, ContactGroupInviteActivity.class);
        Intent inviteIntent = started;
        RecyclerView contacts = (RecyclerView) invite.findViewById(R.id.rv_contacts);
        // the user's contacts by their phone book names: Bob (in the group), Carol (removed), Dave
        assertTrue(TestBackend.waitFor(() -> contacts.getChildCount() == 3));
        row(contacts, "Dave|").performClick();
        // Tapping Dave's row sets the invite screen's result, which is handed to the profile by
        // hand.
        shadowOf(profile).receiveResult(inviteIntent, Activity.RESULT_OK, shadowOf(invite).getResultIntent());
        // Dave gets the group's invite by its id, and Bob, already in the group, hears of Dave by
        // his userId.
        assertEquals(id, domain(dave, 2).get("loungeId").getAsString());
        assertEquals(dave.userId, domain(bob, 10).getAsJsonObject("contact").get("userId").getAsString());
        assertTrue(TestBackend.waitFor(() -> shows(members(profile), "Dave", "Pending")));
    }

    @Test
    public void inviteToTheUserShowsJoinAndRejectAndBothWork() throws Exception {
        // Bob creates two groups with only the user as contact, the list given as a JSON array in
        // a string; only Picnic's id is kept.
        String picnic = bob.post("group/create", "title", "Picnic", "contacts", "[\"" + me.userId + "\"]").get("loungeId").getAsString();
        bob.post("group/create", "title", "Poker", "contacts", "[\"" + me.userId + "\"]");

        GroupChatActivity joined = openChat("Picnic");
        assertTrue(TestBackend.waitFor(() -> joined.findViewById(R.id.btn_join_group) != null
                && joined.findViewById(R.id.btn_join_group).isShown()));
        // Joining replaces the invite buttons with the message field.
        joined.findViewById(R.id.btn_join_group).performClick();
        assertTrue(TestBackend.waitFor(() -> joined.findViewById(R.id.et_message) != null));
        // Bob hears the accept with the group's id and the user's id.
        JsonObject accepted = domain(bob, 3);
        assertEquals(picnic, accepted.get("loungeId").getAsString());
        assertEquals(me.userId, accepted.get("userId").getAsString());
        // Bob makes the user admin and then a member again; the chat says which
        bob.post("group/changeRole", "loungeId", picnic, "userId", me.userId, "newRole", "1");
        bob.post("group/changeRole", "loungeId", picnic, "userId", me.userId, "newRole", "0");
        String member = joined.getString(R.string.assigned_you_as_group_member, "Bob");
        assertTrue(TestBackend.waitFor(() -> text(joined.findViewById(R.id.fl_content)).contains(member)));

        GroupChatActivity rejected = openChat("Poker");
        assertTrue(TestBackend.waitFor(() -> rejected.findViewById(R.id.btn_reject_invitation) != null
                && rejected.findViewById(R.id.btn_reject_invitation).isShown()));
        rejected.findViewById(R.id.btn_reject_invitation).performClick();
        // Rejecting asks for a confirmation first.
        confirm();
        // Bob hears the rejection with the user's id as contactId.
        assertEquals(me.userId, domain(bob, 4).get("contactId").getAsString());
        assertTrue(TestBackend.waitFor(() -> text(rejected.findViewById(R.id.fl_bottom)).contains(
                rejected.getString(R.string.you_cant_send_messages_to_this_group_because_you_rejected_the_invitation))));
        // The rejected group's chat has no message field at all, only the notice in the bottom
        // bar.
        assertNull(rejected.findViewById(R.id.et_message));
    }

    @Test
    public void leaveMakesTheChatReadOnly() throws Exception {
        // A group with one member who accepts, so the user has someone to leave behind.
        String id = createGroup("Choir", "Bob");
        bob.post("group/accept", "loungeId", id);
        GroupChatActivity chat = openChat("Choir");
        GroupProfileActivity profile = openProfile(chat);
        // The leave card shows while the user is in the group; the last check sees it hidden after
        // leaving.
        assertTrue(TestBackend.waitFor(() -> profile.findViewById(R.id.cv_leave_group).isShown()));

        profile.findViewById(R.id.cv_leave_group).performClick();
        confirm();
        // Bob hears that the user left, by the user's contactId.
        assertEquals(me.userId, domain(bob, 5).get("contactId").getAsString());
        assertTrue(TestBackend.waitFor(() -> chat.findViewById(R.id.et_message) == null
                && text(chat.findViewById(R.id.fl_bottom)).contains(
                chat.getString(R.string.you_cant_send_messages_to_this_group_because_you_left_the_group))));
        assertTrue(TestBackend.waitFor(() -> !profile.findViewById(R.id.cv_leave_group).isShown()));
    }
}
