/*
 * Robolectric tests of the contacts list. Each test signs a fresh user in through TestBackend,
 * fills the PhoneBook provider with one number that belongs to a plain-client user and one that
 * does not, and grants the contacts permission. startMain then follows WelcomeActivity's launch
 * into MainActivity. listOf waits until a list's RecyclerView shows the expected row count, and
 * assertOpensChatWithBob taps a row and checks the PrivateChatActivity intent it starts. signIn
 * runs before each test, so the phone book and the permission are in place before any screen
 * starts.
 */
package com.selvevik.raven.contact;

import static com.selvevik.raven.TestBackend.fragment;
import static com.selvevik.raven.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.selvevik.raven.MainActivity;
import com.selvevik.raven.PlainClient;
import com.selvevik.raven.R;
import com.selvevik.raven.TestBackend;
import com.selvevik.raven.WelcomeActivity;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.chat.PrivateChatActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The contacts list: the phone book's numbers that are users, in the main
 * screen's third tab and in "new chat"; a tap opens the private chat; the next sync brings in a
 * contact added to the phone book and drops one removed from it.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactListTest {

    /**
     * The signed-in user; bob is never connect()ed here, since only his phone and userId are used.
     */
    PlainClient me;
    PlainClient bob;

    @BeforeClass
    public static void startServer() throws Exception {
        TestBackend.server();
    }

    @Before
    public void signIn() throws Exception {
        // nanoTime modulo one million leaves up to six digits, e.g. ...4567123456 gives 123456 and
        // the number "+4790123456", so each test's numbers differ from other tests' users.
        long n = System.nanoTime() % 1000000;
        me = TestBackend.signIn("+4790" + n, "Me");
        bob = new PlainClient(TestBackend.server(), "+4791" + n, "Bob");
        PhoneBook.install();
        PhoneBook.add("Bobby", bob.phone);
        // A phone book number with no user behind it: the list must skip it, which is why every
        // listOf here expects one row.
        PhoneBook.add("Not A User", "+4792" + n);
        // Granted before any screen starts, so reading the phone book is allowed from the first
        // sync.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    /** The app's start as the launcher runs it: a signed-in user goes on to the main screen. */
    public static MainActivity startMain() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // WelcomeActivity picks the next screen itself; Robolectric only records the intent it
        // starts, so MainActivity is built from that intent.
        Intent main = shadowOf(welcome).getNextStartedActivity();
        // visible() attaches the window, so the RecyclerViews lay out and get child views to count
        // and tap.
        return Robolectric.buildActivity(MainActivity.class, main).setup().visible().get();
    }

    static RecyclerView listOf(ContactListFragment fragment, int rows) throws Exception {
        // The fragment's list may still be null or only partly filled while the sync runs, so both
        // are checked inside the wait; the result is asserted, so a count that never arrives fails
        // here.
        assertTrue(TestBackend.waitFor(() -> fragment.getRecyclerView() != null
                && fragment.getRecyclerView().getChildCount() == rows));
        return fragment.getRecyclerView();
    }

    void assertOpensChatWithBob(Activity activity, View row) {
        // text joins the row's texts, each followed by "|", so "Bob|" matches only a whole text
        // "Bob" and the phone book name "Bobby" would not pass; the row text is the failure
        // message.
        assertTrue(text(row), text(row).contains("Bob|"));
        row.performClick();
        // The tap only records the start; the intent must name PrivateChatActivity and carry Bob's
        // userId as contactId.
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivateChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(bob.userId, chat.getStringExtra("contactId"));
    }

    @Test
    public void contactsTabAndNewChatListTheUsersAndOpenTheChat() throws Exception {
        MainActivity main = startMain();
        RecyclerView contacts = listOf(fragment(main, ContactListFragment.class), 1);
        assertOpensChatWithBob(main, contacts.getChildAt(0));

        // "new chat" in the conversations tab's menu shows the same list
        ((Toolbar) main.findViewById(R.id.tb_main)).getMenu().performIdentifierAction(R.id.new_chat, 0);
        // The menu action starts ChatStarterActivity as a new screen, so it is built from the
        // recorded intent.
        Intent starter = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatStarterActivity.class.getName(), starter.getComponent().getClassName());
        ChatStarterActivity chatStarter = Robolectric.buildActivity(ChatStarterActivity.class, starter).setup().visible().get();
        assertOpensChatWithBob(chatStarter, listOf(fragment(chatStarter, ContactListFragment.class), 1).getChildAt(0));
    }

    @Test
    public void phoneBookChangesComeWithTheNextSync() throws Exception {
        MainActivity main = startMain();
        ContactListFragment fragment = fragment(main, ContactListFragment.class);
        listOf(fragment, 1);

        // Carol gets a fresh number as in signIn; she exists before the refresh, so the sync can
        // find her.
        PlainClient carol = new PlainClient(TestBackend.server(), "+4793" + System.nanoTime() % 1000000, "Carol");
        PhoneBook.add("Carol", carol.phone);
        PhoneBook.remove(bob.phone);
        // pull to refresh
        fragment.onRefresh();
        // Wait on Carol's name first, because the row count alone is one both before and after Bob
        // is swapped for Carol.
        assertTrue(TestBackend.waitFor(() -> text(fragment.getRecyclerView()).contains("Carol")));
        // split takes a regex, hence the escaped bar; index 0 is the row's first text, Carol's
        // name, and the single row shows Bob is gone.
        assertEquals("Carol", text(listOf(fragment, 1)).split("\\|")[0]);
        // The sync also stored Carol in the contacts table under her userId with her phone number.
        assertEquals(carol.phone, MessengerApplication.getInstance().getDataManager().getContactsDao().getContact(carol.userId).phoneNumber);
    }
}
