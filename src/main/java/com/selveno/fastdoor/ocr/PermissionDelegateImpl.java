package com.selveno.fastdoor.ocr;

import android.app.Activity;

import com.selveno.fastdoor.permission.PermissionInterceptor;
import com.selveno.fastdoor.permission.PermissionTipCreator;
import com.easemob.easeui.permission.IPermissionDelegate;
import com.easemob.easeui.permission.IPermissionResultCallback;
import com.hjq.permissions.XXPermissions;

/**
 * Routes the chat UI's audio permission request through XXPermissions and shows the audio tips
 * before the system prompt.
 */
public class PermissionDelegateImpl implements IPermissionDelegate {

    @Override
    public void requestCameraPermission(Activity activity, IPermissionResultCallback callback) {

    }

    @Override
    public void requestReadImagePermission(Activity activity, IPermissionResultCallback callback) {

    }

    @Override
    public void requestAudioPermission(Activity activity, IPermissionResultCallback callback) {
        XXPermissions.with(activity)
                .permission("android.permission.RECORD_AUDIO")
                .interceptor(new PermissionInterceptor(PermissionTipCreator.createAudioTips()))
                .request((permissions, all) -> {
                    // Only one permission is requested, so "all" is true only when audio recording
                    // was granted. Each request ends in exactly one callback.
                    if (all) {
                        callback.onGranted();
                    } else {
                        callback.onDenied();
                    }
                });

    }

    @Override
    public boolean hasPermission(Activity activity, String permission) {
        return XXPermissions.isGranted(activity, permission);
    }
}
