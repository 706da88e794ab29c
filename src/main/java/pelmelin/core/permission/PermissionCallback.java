/*
 * Receives the outcome of a permission request: granted or denied.
 */
package pelmelin.core.permission;

public interface PermissionCallback {
    void onGranted();
    void onDenied();
}
