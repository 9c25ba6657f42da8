// Stand-in for the OCR UI module's permission callback (not served here; a hook the maker added to Baidu's OCR UI source).
package com.baidu.ocr.ui.permission;

public interface OcrPermissionResultCallback {
    void onGranted();

    void onDenied();
}
