/*
 * Requests Android runtime permissions for an activity and reports the outcome through
 * PermissionCallback. Permissions already held are filtered out. If none remain, the callback is
 * granted at once. Otherwise the callback is stored under the request code and the system dialog
 * is shown. The activity must forward its results to onRequestPermissionsResult, which removes the
 * stored callback and calls it, plus globalCallback when non-null.
 */
package pelmelin.core.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PermissionManager {

    /**
     * Maps each request code to the callback awaiting its result; a second request with the same
     * code before the result arrives replaces the earlier callback.
     */
    private HashMap<Integer, PermissionCallback> pendingCallbacks = new HashMap<>();
    private PermissionCallback globalCallback;

    private static PermissionManager instance;

    /**
     * Creates the shared instance on first call and returns that same instance afterwards, so
     * pending callbacks survive between request and result.
     */
    public static PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    private PermissionManager() {
    }

    public void requestStoragePermission(Activity activity, PermissionCallback callback) {
        // Request code 1 matches this request to its result; the three permission kinds use
        // distinct codes 1, 3 and 6.
        requestPermissions(activity, 1, callback, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void requestLocationPermission(Activity activity, PermissionCallback callback) {
        requestPermissions(activity, 3, callback, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public void requestContactsPermission(Activity activity, PermissionCallback callback) {
        requestPermissions(activity, 6, callback, Manifest.permission.READ_CONTACTS);
    }

    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Removing the entry delivers each result at most once; codes not requested here, or
        // already handled, are ignored.
        PermissionCallback callback = pendingCallbacks.remove(requestCode);
        if (callback == null) {
            return;
        }

        // An empty result means the request was cancelled.
        if (grantResults.length == 0) {
            callback.onDenied();
            if (globalCallback != null) {
                globalCallback.onDenied();
            }
            return;
        }

        boolean denied = false;

        // Any single non-granted result marks the whole request denied, e.g. results {GRANTED,
        // DENIED} lead to onDenied.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                denied = true;
            }
        }

        if (denied) {
            callback.onDenied();
            if (globalCallback != null) {
                globalCallback.onDenied();
            }
        } else {
            callback.onGranted();
            if (globalCallback != null) {
                globalCallback.onGranted();
            }
        }
    }

    private void requestPermissions(Activity activity, int requestCode, PermissionCallback callback, String... permissions) {
        List<String> listPermissionsNeeded = new ArrayList<>();
        boolean showRationale = false;
        for (String permission : permissions) {
            // A flag of 0 skips the permission entirely, so it is treated as already held.
            int flag = getPermissionFlag(permission);
            if (flag == 0) {
                continue;
            }
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(permission);
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    showRationale = true;
                }
            }
        }

        // With nothing missing, the callback is granted synchronously, without a dialog and
        // without storing anything; a null callback is then skipped.
        if (!listPermissionsNeeded.isEmpty()) {
            if (showRationale) {
                registerAndRequest(activity, requestCode, callback, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]));
            } else {
                registerAndRequest(activity, requestCode, callback, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]));
            }
        } else if (callback != null) {
            callback.onGranted();
        }
    }

    // 0 means the permission needs no check; READ_EXTERNAL_STORAGE is only checked from Jelly Bean on.
    private int getPermissionFlag(String permission) {
        if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // Below Jelly Bean READ_EXTERNAL_STORAGE yields 0 and is skipped; any other non-zero
            // value only means the permission must be checked.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? 4096 : 0;
        }
        return 4096;
    }

    private void registerAndRequest(Activity activity, int requestCode, PermissionCallback callback, String[] permissions) {
        // The callback is stored before the system request starts, so it is in place when the
        // result comes back.
        pendingCallbacks.put(requestCode, callback);
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

}
