// Stand-in for the EaseUI module's permission callback (not served here; a hook the maker added to the EaseUI source).
package com.easemob.easeui.permission;

public interface IPermissionResultCallback {
    void onGranted();

    void onDenied();
}
