// Stand-in for XXPermissions' OnPermissionPageCallback (JitPack-only library, not served here): result of a visit to the settings page.
package com.hjq.permissions;

public interface OnPermissionPageCallback {
    void onGranted();

    default void onDenied() {
    }
}
