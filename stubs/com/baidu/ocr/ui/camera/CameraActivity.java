// Stand-in for the Baidu OCR UI module's CameraActivity (not served here): takes a picture with the system camera app,
// writes it as JPEG to the "outputFilePath" extra and returns RESULT_OK with outputFilePath/contentType
// (RESULT_CANCELED when no camera app, a refusal, or a write failure). Must be declared in the manifest.
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CameraActivity extends Activity {
    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    public static final String KEY_CONTENT_TYPE = "contentType";
    public static final String CONTENT_TYPE_GENERAL = "general";

    private static final int REQUEST_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return; // capture already under way
        String output = getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (output == null || capture.resolveActivity(getPackageManager()) == null) {
            cancel();
            return;
        }
        try {
            startActivityForResult(capture, REQUEST_CAPTURE);
        } catch (RuntimeException e) { // no camera app / camera permission refused
            cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) return;
        Bitmap picture = null;
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            // The "data" extra of an ACTION_IMAGE_CAPTURE result sent without EXTRA_OUTPUT is only
            // a small thumbnail bitmap. So the JPEG written here is much smaller than the
            // full-size photo the Baidu UI module's own camera preview screen saves.
            Object extra = data.getExtras().get("data");
            if (extra instanceof Bitmap) picture = (Bitmap) extra;
        }
        String output = getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH);
        if (picture == null || output == null || !write(picture, new File(output))) {
            cancel();
            return;
        }
        Intent result = new Intent();
        result.putExtra(KEY_OUTPUT_FILE_PATH, output);
        String type = getIntent().getStringExtra(KEY_CONTENT_TYPE);
        result.putExtra(KEY_CONTENT_TYPE, type == null ? CONTENT_TYPE_GENERAL : type);
        setResult(RESULT_OK, result);
        finish();
    }

    private static boolean write(Bitmap picture, File file) {
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) return false;
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
