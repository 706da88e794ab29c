/*
 * Robolectric tests of the main screen's three tabs against the stub server. Bob and Carol connect
 * as plain clients, and the chat and group messages they send arrive through the app's BMS
 * service. The tests check the rows, the unread badges on the tabs, search filtering, opening a
 * chat, and deleting with a confirmed long press. startApp signs in, fills the phone book, starts
 * the main activity through ContactListTest and then runs the BMS service from the app's queued
 * starts; stop destroys the service and closes both clients. The helpers share the main field and
 * wait on the fragments' recycler views before checking text.
 */
package com.selvevik.raven.tabs;

import static com.selvevik.raven.TestBackend.fragment;
import static com.selvevik.raven.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selvevik.raven.MainActivity;
import com.selvevik.raven.PlainClient;
import com.selvevik.raven.R;
import com.selvevik.raven.TestBackend;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.bms.MessengerBMSService;
import com.selvevik.raven.chat.GroupChatActivity;
import com.selvevik.raven.chat.PrivateChatActivity;
import com.selvevik.raven.contact.ContactListFragment;
import com.selvevik.raven.contact.ContactListTest;
import com.selvevik.raven.contact.PhoneBook;
import com.selvevik.raven.group.GroupConversationFragment;
import com.selvevik.raven.util.ConversationListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import pelmelin.core.warehouse2.RecyclerWarehouseFragment;

/**
 * The main screen: three tabs; conversations and groups with messages from other
 * users come in over BMS, show with their unread badges, narrow with a search and go on a
 * confirmed long press.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    PlainClient me;
    PlainClient bob;
    PlainClient carol;
    MainActivity main;
    ServiceController<MessengerBMSService> bms;

    @BeforeClass
    public static void startServer() throws Exception {
        TestBackend.server();
    }

    /** Bob and Carol in the phone book, the app started and its BMS service running. */
    @Before
    public void startApp() throws Exception {
        // The clock suffix, below a million, varies the three numbers between tests; for example
        // 123456789 ns gives "+4781456789" for Bob.
        long n = System.nanoTime() % 1000000;
        me = TestBackend.signIn("+4780" + n, "Me");
        bob = new PlainClient(TestBackend.server(), "+4781" + n, "Bob").connect();
        carol = new PlainClient(TestBackend.server(), "+4782" + n, "Carol").connect();
        PhoneBook.install();
        PhoneBook.add("Bobby", bob.phone);
        PhoneBook.add("Carol", carol.phone);
        MessengerApplication app = MessengerApplication.getInstance();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);

        main = ContactListTest.startMain();
        // the contact sync of the contacts tab has run
        ContactListFragment contacts = fragment(main, ContactListFragment.class);
        // Two contact rows mean the contacts tab's sync has finished, which also fills the
        // contacts' lounge ids.
        assertTrue(TestBackend.waitFor(() -> contacts.getRecyclerView() != null && contacts.getRecyclerView().getChildCount() == 2));
        Intent started;
        // Queued starts are skipped until the BMS service's intent turns up; that intent is kept
        // in started.
        while (!(started = shadowOf(app).getNextStartedService()).getComponent().getClassName().equals(MessengerBMSService.class.getName())) {
            // other services
        }
        // The BMS service is created from that intent and given start id 1, so messages from Bob
        // and Carol reach the app.
        bms = Robolectric.buildService(MessengerBMSService.class, started).create().startCommand(0, 1);
    }

    @After
    public void stop() {
        bms.destroy();
        bob.close();
        carol.close();
    }

    static JsonObject message(String text) {
        JsonObject content = new JsonObject();
        // Content of type 0 carrying only text, as the plain clients send chat text.
        content.addProperty("type", 0);
        content.addProperty("text", text);
        return content;
    }

    TextView badge(int tab) {
        TabLayout tabs = main.findViewById(R.id.tl_main);
        // The unread count sits in each tab's custom view, so the badge comes from there and not
        // from the tab's own text.
        return tabs.getTabAt(tab).getCustomView().findViewById(R.id.tv_unread_count);
    }

    static RecyclerView rows(RecyclerWarehouseFragment<?> fragment, int count) throws Exception {
        // A row count only counts once the list is visible and has exactly that many attached
        // children.
        assertTrue(TestBackend.waitFor(() -> fragment.getRecyclerView() != null
                && fragment.getRecyclerView().getVisibility() == View.VISIBLE
                && fragment.getRecyclerView().getChildCount() == count));
        return fragment.getRecyclerView();
    }

    /** Opens the page's search and types the query. */
    SearchView type(int searchItem, String query) {
        // The search is the action view of the given toolbar menu item; its search button expands
        // it.
        SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.tb_main)).getMenu().findItem(searchItem).getActionView();
        search.findViewById(android.support.v7.appcompat.R.id.search_button).performClick();
        // The query is set without submitting, so the list narrows while the user types.
        search.setQuery(query, false);
        return search;
    }

    /** Types into the page's search and checks the rows, then closes it and checks they are back. */
    void search(int searchItem, RecyclerWarehouseFragment<?> fragment, String query, String found) throws Exception {
        SearchView search = type(searchItem, query);
        // The query must narrow the page to one row containing the expected text.
        assertTrue(text(rows(fragment, 1)).contains(found));
        // the close button clears the query, a second press closes the search
        search.findViewById(android.support.v7.appcompat.R.id.search_close_btn).performClick();
        // After the first close the full list of two rows is back.
        rows(fragment, 2);
        search.findViewById(android.support.v7.appcompat.R.id.search_close_btn).performClick();
        assertTrue(search.isIconified());
    }

    void deleteWithLongPress(View row) {
        row.performLongClick();
        // The confirmation is the latest dialog shown; its positive button carries out the delete.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void threeTabsAndConversationsShowSearchAndDelete() throws Exception {
        TabLayout tabs = main.findViewById(R.id.tl_main);
        // The tab order is chats, groups, contacts, and the badge indexes below follow it.
        assertEquals(3, tabs.getTabCount());
        assertEquals(main.getString(R.string.tab_chats), tabs.getTabAt(0).getText());
        assertEquals(main.getString(R.string.tab_groups), tabs.getTabAt(1).getText());
        assertEquals(main.getString(R.string.tab_contacts), tabs.getTabAt(2).getText());

        // The lounge ids come from the contacts the sync stored, so the messages go to the lounges
        // the app already knows.
        String bobLounge = MessengerApplication.getInstance().getDataManager().getContactsDao().getContact(bob.userId).loungeId;
        String carolLounge = MessengerApplication.getInstance().getDataManager().getContactsDao().getContact(carol.userId).loungeId;
        bob.transmit(bobLounge, "b-1", message("hello from Bob"), true);
        carol.transmit(carolLounge, "c-1", message("hi from Carol"), true);
        carol.transmit(carolLounge, "c-2", message("are you there?"), true);

        ConversationListFragment conversations = fragment(main, ConversationListFragment.class);
        RecyclerView list = rows(conversations, 2);
        // Three messages in two conversations give a badge of 2, and deleting one conversation
        // later leaves 1.
        assertTrue(TestBackend.waitFor(() -> "2".equals(badge(0).getText().toString())));
        assertTrue(text(list), text(list).contains("hello from Bob"));
        assertTrue(text(list), text(list).contains("are you there?"));

        search(R.id.search_conversation, conversations, "bob", "hello from Bob");

        // The row order is not fixed, so Bob's row is picked by its text.
        View bobRow = text(list.getChildAt(0)).contains("Bob") ? list.getChildAt(0) : list.getChildAt(1);
        bobRow.performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(PrivateChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened with the contact's user id and lounge id as extras.
        assertEquals(bob.userId, chat.getStringExtra("contactId"));
        assertEquals(bobLounge, chat.getStringExtra("loungeId"));

        deleteWithLongPress(bobRow);
        assertFalse(text(rows(conversations, 1)).contains("hello from Bob"));
        assertEquals("1", badge(0).getText().toString());
    }

    @Test
    public void groupsShowSearchAndDelete() throws Exception {
        // Bob creates two groups with this user as a member; only the first is accepted below.
        String hikers = bob.post("group/create", "title", "Hikers", "contacts", "[\"" + me.userId + "\"]").get("loungeId").getAsString();
        bob.post("group/create", "title", "Cooks", "contacts", "[\"" + me.userId + "\"]");
        // this user joins the first (from another device) and Bob writes there
        me.post("group/accept", "loungeId", hikers);
        // Both groups must be stored locally before Bob writes, whether accepted or only invited.
        assertTrue(TestBackend.waitFor(() -> MessengerApplication.getInstance().getDataManager().getGroupDao()
                .getGroupSummaries().size() == 2));
        bob.transmit(hikers, "h-1", message("summit at noon"), true);

        // Selecting the groups tab makes its fragment show its list.
        main.<TabLayout>findViewById(R.id.tl_main).getTabAt(1).select();
        GroupConversationFragment groups = fragment(main, GroupConversationFragment.class);
        assertTrue(TestBackend.waitFor(() -> groups.getRecyclerView() != null && text(groups.getRecyclerView()).contains("summit at noon")));
        RecyclerView list = rows(groups, 2);
        // both have unread messages (the invitation counts as one)
        assertTrue(TestBackend.waitFor(() -> "2".equals(badge(1).getText().toString())));

        search(R.id.search_group_conversation, groups, "hik", "Hikers");

        // As with conversations, the Hikers row is picked by its text, since the order is not
        // fixed.
        View hikersRow = text(list.getChildAt(0)).contains("Hikers") ? list.getChildAt(0) : list.getChildAt(1);
        hikersRow.performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupChatActivity.class.getName(), chat.getComponent().getClassName());
        // A group chat is opened by lounge id alone, with no contact id.
        assertEquals(hikers, chat.getStringExtra("loungeId"));

        deleteWithLongPress(hikersRow);
        assertFalse(text(rows(groups, 1)).contains("Hikers"));
        assertEquals("1", badge(1).getText().toString());
    }

    /** Whether the page shows a row with this text. */
    static boolean shows(RecyclerWarehouseFragment<?> fragment, String text) {
        // A hidden list counts as showing nothing, whatever its children hold.
        return fragment.getRecyclerView().getVisibility() == View.VISIBLE && text(fragment.getRecyclerView()).contains(text);
    }

    @Test
    public void aConversationDeletedUnderASearchGoes() throws Exception {
        String bobLounge = MessengerApplication.getInstance().getDataManager().getContactsDao().getContact(bob.userId).loungeId;
        String carolLounge = MessengerApplication.getInstance().getDataManager().getContactsDao().getContact(carol.userId).loungeId;
        bob.transmit(bobLounge, "b-1", message("hello from Bob"), true);
        carol.transmit(carolLounge, "c-1", message("hi from Carol"), true);
        ConversationListFragment conversations = fragment(main, ConversationListFragment.class);
        rows(conversations, 2);
        type(R.id.search_conversation, "bob");
        // With the search open, the only row shown is Bob's conversation, which is then deleted.
        deleteWithLongPress(rows(conversations, 1).getChildAt(0));
        assertTrue(TestBackend.waitFor(() -> !shows(conversations, "hello from Bob")));
        // and the search's rows no longer count it
        assertEquals(0, MessengerApplication.getInstance().getConversationList().getItemCount());
    }

    @Test
    public void aGroupDeletedUnderASearchGoes() throws Exception {
        bob.post("group/create", "title", "Hikers", "contacts", "[\"" + me.userId + "\"]");
        bob.post("group/create", "title", "Cooks", "contacts", "[\"" + me.userId + "\"]");
        main.<TabLayout>findViewById(R.id.tl_main).getTabAt(1).select();
        GroupConversationFragment groups = fragment(main, GroupConversationFragment.class);
        rows(groups, 2);
        // With the search open, "hik" narrows the groups to one row, which is then deleted.
        type(R.id.search_group_conversation, "hik");
        deleteWithLongPress(rows(groups, 1).getChildAt(0));
        assertTrue(TestBackend.waitFor(() -> !shows(groups, "Hikers|")));
        assertEquals(0, MessengerApplication.getInstance().getGroupManager().getItemCount());
    }
}
