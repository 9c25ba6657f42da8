// Stand-in for the OCR UI module's permission delegate (not served here; a hook the maker added to Baidu's OCR UI source).
package com.baidu.ocr.ui.permission;

import android.app.Activity;

public interface OcrPermissionDelegate {
    void requestCameraPermission(Activity activity, OcrPermissionResultCallback callback);

    void requestReadImagePermission(Activity activity, OcrPermissionResultCallback callback);

    boolean hasPermission(Activity activity, String permission);
}
