package com.selveno.fastdoor.ocr;

import android.app.Activity;

import com.baidu.ocr.ui.permission.OcrPermissionDelegate;
import com.baidu.ocr.ui.permission.OcrPermissionResultCallback;
import com.selveno.fastdoor.permission.PermissionInterceptor;
import com.selveno.fastdoor.permission.PermissionTipCreator;
import com.hjq.permissions.XXPermissions;

/**
 * Bridges the OCR UI's permission requests to XXPermissions. PermissionInterceptor shows a tip
 * before each system prompt.
 */
public class OcrPermissionDelegateImpl implements OcrPermissionDelegate {
    @Override
    public void requestCameraPermission(Activity activity, OcrPermissionResultCallback callback) {

        XXPermissions.with(activity)
                .permission("android.permission.CAMERA")
                .interceptor(new PermissionInterceptor(PermissionTipCreator.createCameraTips()))
                .request((permissions, all) -> {
                    // Only one permission is requested, so "all" is true exactly when the camera
                    // was granted. Every other outcome reports denied.
                    if (all) {
                        callback.onGranted();
                    } else {
                        callback.onDenied();
                    }
                });

    }

    @Override
    public void requestReadImagePermission(Activity activity, OcrPermissionResultCallback callback) {
        XXPermissions.with(activity)
                .permission("android.permission.READ_EXTERNAL_STORAGE")
                .interceptor(new PermissionInterceptor(PermissionTipCreator.createStorageTips()))
                .request((permissions, all) -> {
                    if (all) {
                        callback.onGranted();
                    } else {
                        callback.onDenied();
                    }
                });

    }

    @Override
    public boolean hasPermission(Activity activity, String permission) {
        // This only checks the current grant state and never prompts the user.
        return XXPermissions.isGranted(activity, permission);
    }
}
