// Stand-in for the EaseUI module's permission delegate (not served here; a hook the maker added to the EaseUI source).
package com.easemob.easeui.permission;

import android.app.Activity;

public interface IPermissionDelegate {
    void requestCameraPermission(Activity activity, IPermissionResultCallback callback);

    void requestReadImagePermission(Activity activity, IPermissionResultCallback callback);

    void requestAudioPermission(Activity activity, IPermissionResultCallback callback);

    boolean hasPermission(Activity activity, String permission);
}
