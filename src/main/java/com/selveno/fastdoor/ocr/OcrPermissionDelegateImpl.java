/*
 * Wires the OCR screens' permission hooks to XXPermissions. Each request method asks for exactly
 * one permission and attaches a PermissionInterceptor built from the matching PermissionTipCreator
 * tips. It then hands the outcome to resultTo, which turns it into a single onGranted or onDenied
 * call on the OCR callback.
 */
package com.selveno.fastdoor.ocr;

import android.app.Activity;

import com.baidu.ocr.ui.permission.OcrPermissionDelegate;
import com.baidu.ocr.ui.permission.OcrPermissionResultCallback;
import com.selveno.fastdoor.permission.PermissionInterceptor;
import com.selveno.fastdoor.permission.PermissionTipCreator;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class OcrPermissionDelegateImpl implements OcrPermissionDelegate {
    @Override
    public void requestCameraPermission(Activity activity, OcrPermissionResultCallback callback) {

        XXPermissions.with(activity)
                .permission(Permission.CAMERA)
                .interceptor(new PermissionInterceptor(PermissionTipCreator.createCameraTips()))
                .request(resultTo(callback));

    }

    @Override
    public void requestReadImagePermission(Activity activity, OcrPermissionResultCallback callback) {
        // Image reading needs only the storage permission, paired with the storage tips rather
        // than the camera tips.
        XXPermissions.with(activity)
                .permission(Permission.READ_EXTERNAL_STORAGE)
                .interceptor(new PermissionInterceptor(PermissionTipCreator.createStorageTips()))
                .request(resultTo(callback));

    }

    @Override
    public boolean hasPermission(Activity activity, String permission) {
        // Only queries the current grant state; no interceptor or prompt is involved.
        return XXPermissions.isGranted(activity, permission);
    }

    /**
     * Only one permission is requested, so "all" is true exactly when it was granted; a denial
     * arrives through onDenied (a lambda would only implement onGranted).
     */
    private static OnPermissionCallback resultTo(OcrPermissionResultCallback callback) {
        return new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    callback.onGranted();
                } else {
                    callback.onDenied();
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // The never flag is ignored, so a permanent refusal reaches the OCR callback the
                // same way as a one-off denial.
                callback.onDenied();
            }
        };
    }
}
