// Stand-in for kbeanie multipicker 1.6.2's ImagePickerImpl (not served): on submit, copies the picked picture (or checks
// the camera's file) into the cache folder on a worker thread, makes a scaled copy and reads the size when asked, and
// calls the callback on the main thread.
package com.kbeanie.multipicker.core;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;

import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

public abstract class ImagePickerImpl extends PickerManager {
    private static final int THUMBNAIL_SIZE = 720;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected ImagePickerCallback callback;
    protected String path;
    private boolean generateThumbnails;
    private boolean generateMetadata;

    protected ImagePickerImpl(Activity activity, int pickerType) {
        super(activity, pickerType);
    }

    protected ImagePickerImpl(Fragment fragment, int pickerType) {
        super(fragment, pickerType);
    }

    public void shouldGenerateThumbnails(boolean generate) {
        generateThumbnails = generate;
    }

    public void shouldGenerateMetadata(boolean generate) {
        generateMetadata = generate;
    }

    public void setImagePickerCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    /** Restores the camera output path after the screen was recreated. */
    public void reinitialize(String path) {
        this.path = path;
    }

    @Override
    public void submit(final Intent data) {
        final Context context = getContext();
        if (context == null) {
            error("Not attached to an Activity");
            return;
        }
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String original = pickerType == Picker.PICK_IMAGE_CAMERA ? checkCaptured() : copyPicked(app, data);
                    final ChosenImage image = new ChosenImage();
                    image.setRequestId(pickerType);
                    image.setOriginalPath(original);
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    bounds.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(original, bounds);
                    image.setMimeType(bounds.outMimeType);
                    // Metadata here is only width and height from the bounds decode; the library
                    // also reads the EXIF orientation, which this stub never sets.
                    if (generateMetadata) {
                        image.setWidth(bounds.outWidth);
                        image.setHeight(bounds.outHeight);
                    }
                    // Only one scaled copy is made here; the library's ChosenImage also carries a
                    // second, smaller thumbnail, which this stub leaves unset.
                    if (generateThumbnails) image.setThumbnailPath(thumbnail(original, bounds));
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) callback.onImagesChosen(Collections.singletonList(image));
                        }
                    });
                } catch (IOException e) {
                    error(e.getMessage());
                }
            }
        }, "ImagePicker").start();
    }

    private String checkCaptured() throws IOException {
        if (TextUtils.isEmpty(path)) throw new IOException("Camera output path is unknown");
        File f = new File(path);
        if (!f.isFile() || f.length() == 0) throw new IOException("Camera did not save the picture");
        return path;
    }

    private String copyPicked(Context context, Intent data) throws IOException {
        // Only the single Uri from getData is read, so a multiple selection delivered as ClipData
        // is ignored here, while the library can return several images.
        Uri uri = data == null ? null : data.getData();
        if (uri == null) throw new IOException("Image Uri was null!");
        ContentResolver resolver = context.getContentResolver();
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        File out = new File(getDirectory(), System.currentTimeMillis() + "." + (TextUtils.isEmpty(ext) ? "jpg" : ext));
        InputStream in = resolver.openInputStream(uri);
        if (in == null) throw new IOException("Could not open " + uri);
        OutputStream os = new FileOutputStream(out);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) os.write(buf, 0, n);
        } finally {
            in.close();
            os.close();
        }
        return out.getAbsolutePath();
    }

    private String thumbnail(String original, BitmapFactory.Options bounds) throws IOException {
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return original;
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= THUMBNAIL_SIZE) sample *= 2;
        if (sample == 1) return original;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(original, opts);
        if (bitmap == null) return original;
        File out = new File(original.replaceFirst("(\\.[^./]*)?$", "_thumb.jpg"));
        OutputStream os = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, os);
        } finally {
            os.close();
            bitmap.recycle();
        }
        return out.getAbsolutePath();
    }

    private void error(final String message) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onError(message);
            }
        });
    }
}
