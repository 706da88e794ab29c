/*
 * Runs the app's start-up flows end to end inside Robolectric against the shared stub server. The
 * launcher activity is started as the launcher would start it, buttons and links are clicked, and
 * the results are checked in started intents, toasts, dialogs, local data and, through
 * PlainClient, on the server. The static helpers are shared with PushTest: startFromLauncher and
 * nextScreen walk from screen to screen, signInFromWelcome sets the raven.digits.phone property
 * that supplies the number and taps sign in, and findByText locates views by their text. The
 * property is cleared after each test, so a later test never starts with a number set.
 */
package com.selvevik.raven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.contact.PhoneBook;
import com.selvevik.raven.model.Contact;
import com.selvevik.raven.profile.CreateProfileActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Start, phone sign-in, profile creation, force update and settings, each run from the
 * launcher activity as a user would, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndSignInTest {

    /**
     * Per-test suffix that keeps each test's phone numbers distinct on the shared server.
     */
    long n;

    @BeforeClass
    public static void startServer() throws Exception {
        TestBackend.server();
    }

    @Before
    public void freshApp() throws Exception {
        n = System.nanoTime() % 1000000;
        PhoneBook.install();
        // Both permissions are granted up front; the link test denies and re-grants contacts
        // access itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void noNumberForOtherTests() {
        System.clearProperty("raven.digits.phone");
    }

    /** The launcher activity that the manifest names, started as the launcher starts it. */
    static Activity startFromLauncher() throws Exception {
        // The launch intent comes from the package manager, so the test follows whichever activity
        // the manifest marks as launcher.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, launcher).setup().get();
    }

    /** The next screen the activity opened; null if none within 10 s. */
    static Intent nextScreen(Activity activity) throws Exception {
        // The lambda cannot assign a local variable, so the found intent is kept in an
        // AtomicReference.
        AtomicReference<Intent> next = new AtomicReference<>();
        TestBackend.waitFor(() -> {
            // Each poll takes one intent off the shadow's queue; intents without a component are
            // consumed and dropped.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // pickers and the store page have no component; screens of the app have one
            if (intent != null && intent.getComponent() != null) {
                next.set(intent);
            }
            return next.get() != null;
        });
        // The result of waitFor is ignored, so the caller sees a timeout only as null.
        return next.get();
    }

    /** A new user taps sign in on the welcome screen; the Digits setting gives the number. */
    static Intent signInFromWelcome(String phone) throws Exception {
        // Must be set before the launcher starts, since the sign-in tap that follows takes the
        // number from it.
        System.setProperty("raven.digits.phone", phone);
        Activity welcome = startFromLauncher();
        welcome.findViewById(R.id.sign_in_button).performClick();
        Intent next = nextScreen(welcome);
        // The welcome screen finishes once it has opened the next one.
        assertTrue(welcome.isFinishing());
        return next;
    }

    /** The view showing the text, or null. */
    static View findByText(View view, String text) {
        // Depth first, children in index order, exact text match; the first hit wins, so of two
        // equal texts the earlier one in the tree is returned.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void welcomeSignsInThePhoneNumberAndSyncsTheKnownContacts() throws Exception {
        // Bob is on the server under his profile name before the app signs in, and the phone book
        // lists him as Bobby.
        PlainClient bob = new PlainClient(TestBackend.server(), "+4794" + n, "Live Nygård");
        PhoneBook.add("Bobby", bob.phone);
        // A phone-book number that no user on the server has.
        PhoneBook.add("Not A User", "+4795" + n);
        PhoneBook.add("Me", "+4793" + n);

        Intent next = signInFromWelcome("+4793" + n);

        assertEquals(CreateProfileActivity.class.getName(), next.getComponent().getClassName());
        MessengerApplication app = MessengerApplication.getInstance();
        assertTrue(app.getUserData().isLoggedIn());
        // the server's user for that number is the one signed in
        JsonObject seen = bob.post("user/addcontacts", "numbers", "{\"insert\":[\"+4793" + n + "\"],\"delete\":[]}");
        // Bob asked the server about the app user's number: the insert list in the numbers JSON
        // names it and the delete list is empty; the id returned must match the signed-in id.
        assertEquals(app.getUserData().getUserId(), seen.getAsJsonObject("users").getAsJsonObject("+4793" + n).get("id").getAsString());
        // the own number in the phone book is never sent, so the own row takes no phone-book name
        assertNotEquals("Me", app.getDataManager().getContactsDao().getContact(app.getUserData().getUserId()).alias);
        Contact contact = app.getDataManager().getContactsDao().getContact(bob.userId);
        // The stored name is the server profile name, not the phone-book name Bobby.
        assertEquals("Live Nygård", contact.name);
        assertEquals(bob.phone, contact.phoneNumber);
        // Read with default false, so only a stored true passes.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sound", false));
    }

    /** Taps the link on the given words of the text. */
    static void tapText(TextView view, String words) {
        // indexOf plus one lands inside the span rather than on its start, so only the link on
        // those words is found; absent words give -1 + 1 = 0, the start of the text.
        int at = view.getText().toString().indexOf(words) + 1;
        ClickableSpan[] links = ((Spanned) view.getText()).getSpans(at, at, ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(view);
    }

    @Test
    public void linksOpenAndRefusedContactsOrAFailedLoginKeepTheWelcomeScreen() throws Exception {
        System.clearProperty("raven.digits.phone");
        Activity welcome = startFromLauncher();
        TextView links = (TextView) welcome.findViewById(R.id.privacy_policy);
        // Each link starts a view intent whose data is the URL from resources.
        tapText(links, welcome.getString(R.string.terms_of_service));
        assertEquals(welcome.getString(R.string.url_terms_of_service), shadowOf(welcome).getNextStartedActivity().getDataString());
        tapText(links, welcome.getString(R.string.pref_privacy_policy));
        assertEquals(welcome.getString(R.string.url_privacy_policy), shadowOf(welcome).getNextStartedActivity().getDataString());

        // contacts access refused: a toast asks for it
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        welcome.findViewById(R.id.sign_in_button).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(welcome).getLastRequestedPermission();
        // The permission result is fed back by hand, as the shadow records the request but does
        // not answer it.
        welcome.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(welcome.getString(R.string.we_need_to_access_your_contacts), ShadowToast.getTextOfLatestToast());

        // granted, but no number to sign in (no Digits setting)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        welcome.findViewById(R.id.sign_in_button).performClick();
        String failed = welcome.getString(R.string.authentication_failed);
        // The failure toast is awaited rather than read at once, since it shows only after the
        // sign-in attempt ends.
        assertTrue(TestBackend.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(welcome.isFinishing());
        // no screen of the app opened (only the permission requests)
        for (Intent started; (started = shadowOf(welcome).getNextStartedActivity()) != null; ) {
            // The loop runs until the shadow's queue is empty and fails on the first intent that
            // targets a component.
            assertNull(started.getComponent());
        }
        assertFalse(MessengerApplication.getInstance().getUserData().isLoggedIn());
    }

    @Test
    public void newProfileWithNameAndPhotoIsSavedAndTheNextStartGoesToMain() throws Exception {
        String phone = "+4796" + n;
        ActivityController<CreateProfileActivity> controller =
                Robolectric.buildActivity(CreateProfileActivity.class, signInFromWelcome(phone)).setup().visible();
        CreateProfileActivity profile = controller.get();
        Toolbar toolbar = (Toolbar) profile.findViewById(R.id.toolbar);
        // Save is an action view in the toolbar menu, clicked directly like a button.
        View save = MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.action_save));

        // an empty name: save is disabled, the warning shows and nothing is sent
        save.performClick();
        String warning = profile.getString(R.string.register_name_warn);
        assertTrue(TestBackend.waitFor(() -> findByText(profile.getWindow().getDecorView(), warning) != null));
        // The disabled state shows only as the text colour, compared against the resource colour.
        assertEquals(ContextCompat.getColor(profile, R.color.menu_save_disabled), ((TextView) save).getCurrentTextColor());
        // Passes when no dialog exists or the latest one is hidden.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // a photo from the gallery, through the bottom sheet
        File photo = new File(profile.getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 40 JPEG written to the cache directory is the photo that gets picked.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // the photo button shows its placeholder until a photo is picked
        assertTrue(((SimpleDraweeView) profile.findViewById(R.id.add_photo_btn)).getHierarchy().hasPlaceholderImage());
        // no camera app on the device: the camera choice starts nothing
        profile.findViewById(R.id.add_photo_btn).performClick();
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), profile.getString(R.string.chat_attach_camera)).performClick();
        // Every intent started so far is checked; none may be an image capture.
        for (Intent started; (started = shadowOf(profile).getNextStartedActivity()) != null; ) {
            assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.getAction());
        }
        profile.findViewById(R.id.add_photo_btn).performClick();
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        findByText(sheet.getWindow().getDecorView(), profile.getString(R.string.chat_attach_gallery)).performClick();
        // The gallery pick is started for result; the shadow then returns the file URI as if the
        // picker had answered OK.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Pause and resume run the activity lifecycle after the result is delivered.
        controller.pause().resume();

        ((EditText) profile.findViewById(R.id.editText)).setText("Grace");
        save.performClick();
        // Save opens MainActivity once the profile is accepted, and by then the latest dialog is
        // no longer showing.
        Intent main = nextScreen(profile);

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // another user who has the number in the phone book sees the name and the photo
        PlainClient other = new PlainClient(TestBackend.server(), "+4797" + n, "Other");
        JsonObject seen = other.post("user/addcontacts", "numbers", "{\"insert\":[\"" + phone + "\"],\"delete\":[]}")
                .getAsJsonObject("users").getAsJsonObject(phone);
        assertEquals("Grace", seen.get("name").getAsString());
        // Any non-empty picture value passes; its format is not checked.
        assertTrue(seen.get("profilePicture").getAsString().length() > 0);

        // MainActivity runs once, then a fresh launcher start must open MainActivity directly.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        Intent secondStart = nextScreen(startFromLauncher());
        assertEquals(MainActivity.class.getName(), secondStart.getComponent().getClassName());
    }

    @Test
    public void serverMinimumAboveTheAppVersionShowsTheUpdateDialogThatOpensTheStore() throws Exception {
        TestBackend.signIn("+4798" + n, "Una");
        // Integer.MAX_VALUE is above any app version code, so the server demands an update from
        // every client.
        TestBackend.server().setMinVersion(Integer.MAX_VALUE);
        try {
            Activity welcome = startFromLauncher();
            Intent main = nextScreen(welcome);
            // The flag may be set only after the next screen has opened, so it is awaited.
            assertTrue(TestBackend.waitFor(() -> MessengerApplication.getInstance().getUserData().isForceUpdate()));

            MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertFalse(shadowOf(dialog).isCancelable());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Idling the main looper lets any work posted by the click run before the started
            // intent is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            // The store intent's data must end with details?id= and the package name; the
            // assertion message shows the actual URI on failure.
            assertTrue(store.getDataString(), store.getDataString().endsWith("details?id=" + activity.getPackageName()));
        } finally {
            // Restored in finally so that later tests on the shared server are not forced to
            // update.
            TestBackend.server().setMinVersion(0);
        }
    }
}
