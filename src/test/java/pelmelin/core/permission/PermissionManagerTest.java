/*
 * Checks that the PermissionManager singleton hands each system permission answer to the callback
 * of the request it belongs to, exactly once, and answers at once without asking the system when
 * the permission is already held. The test activity forwards onRequestPermissionsResult to the
 * singleton, so answers are delivered by calling that method directly. The request code and
 * permissions are read back from Robolectric's record of the last request.
 */
package pelmelin.core.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {

    /** Forwards the system's answer, as the app's activities do. */
    public static class AskingActivity extends Activity {
        /**
         * Without this forwarding the manager would never see the answer and no callback would
         * run.
         */
        @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Every callback call adds one entry, so a list of exactly one entry shows the answer was
     * delivered once and with which outcome.
     */
    static class Recorder implements PermissionCallback {
        final List<String> answers = new ArrayList<>();
        @Override public void onGranted() { answers.add("granted"); }
        @Override public void onDenied() { answers.add("denied"); }
    }

    @Test
    public void requestReachesItsCallbackOnceWithTheAnswer() {
        AskingActivity activity = Robolectric.buildActivity(AskingActivity.class).setup().get();
        Recorder location = new Recorder();
        Recorder contacts = new Recorder();

        PermissionManager.getInstance().requestLocationPermission(activity, location);
        PermissionManager.getInstance().requestContactsPermission(activity, contacts);
        // Contacts was asked for second, so the last recorded request is the contacts one; its
        // code and permissions are reused to answer it.
        ShadowActivity.PermissionsRequest contactsRequest = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_CONTACTS), Arrays.asList(contactsRequest.requestedPermissions));

        // Contacts is answered before location, the reverse of the order of asking, so routing
        // must go by request code, not by order.
        activity.onRequestPermissionsResult(contactsRequest.requestCode, contactsRequest.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // This answer reaches the location callback, as the assertion on location.answers below
        // confirms.
        activity.onRequestPermissionsResult(3, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // A second answer for an already answered request is dropped.
        activity.onRequestPermissionsResult(3, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Arrays.asList("denied"), contacts.answers);
        assertEquals(Arrays.asList("granted"), location.answers);

        // Already held: granted at once, nothing asked.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Recorder storage = new Recorder();
        PermissionManager.getInstance().requestStoragePermission(activity, storage);
        // Checked straight after the call with no answer delivered, so the grant must have been
        // reported synchronously.
        assertEquals(Arrays.asList("granted"), storage.answers);
        // The last recorded request is still the contacts one, so no new request went to the
        // system for storage.
        assertEquals(contactsRequest.requestCode, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
