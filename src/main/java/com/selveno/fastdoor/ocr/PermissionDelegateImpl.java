/*
 * Adapts the chat UI's permission hooks the same way the OCR delegate does. Every request method
 * names one permission and one tip set, and resultTo collapses the library's granted and denied
 * callbacks into one result for the chat callback. The differences are the extra audio request and
 * the tip set used when reading images.
 */
package com.selveno.fastdoor.ocr;

import android.app.Activity;

import com.selveno.fastdoor.permission.PermissionInterceptor;
import com.selveno.fastdoor.permission.PermissionTipCreator;
import com.easemob.easeui.permission.IPermissionDelegate;
import com.easemob.easeui.permission.IPermissionResultCallback;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * Routes the chat UI's camera, image and audio permission requests through XXPermissions and
 * shows the matching tips before the system prompt.
 */
public class PermissionDelegateImpl implements IPermissionDelegate {

    @Override
    public void requestCameraPermission(Activity activity, IPermissionResultCallback callback) {
        XXPermissions.with(activity)
                .permission(Permission.CAMERA)
                .interceptor(new PermissionInterceptor(PermissionTipCreator.createCameraTips()))
                .request(resultTo(callback));
    }

    @Override
    public void requestReadImagePermission(Activity activity, IPermissionResultCallback callback) {
        // Reading images pairs the storage permission with the combined camera-and-image tips,
        // unlike the OCR delegate, which uses the storage tips.
        XXPermissions.with(activity)
                .permission(Permission.READ_EXTERNAL_STORAGE)
                .interceptor(new PermissionInterceptor(PermissionTipCreator.createCameraAndImageTips()))
                .request(resultTo(callback));
    }

    @Override
    public void requestAudioPermission(Activity activity, IPermissionResultCallback callback) {
        // Audio recording is asked for on its own with the audio tips, so a grant here says
        // nothing about camera or storage.
        XXPermissions.with(activity)
                .permission(Permission.RECORD_AUDIO)
                .interceptor(new PermissionInterceptor(PermissionTipCreator.createAudioTips()))
                .request(resultTo(callback));

    }

    @Override
    public boolean hasPermission(Activity activity, String permission) {
        // Passes the caller's permission string straight to the library and never prompts.
        return XXPermissions.isGranted(activity, permission);
    }

    /**
     * Only one permission is requested, so "all" is true only when it was granted; a denial
     * arrives through onDenied. Each request ends in exactly one callback.
     */
    private static OnPermissionCallback resultTo(IPermissionResultCallback callback) {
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
                // Whether the user chose never to be asked again is ignored; both cases report
                // onDenied.
                callback.onDenied();
            }
        };
    }
}
