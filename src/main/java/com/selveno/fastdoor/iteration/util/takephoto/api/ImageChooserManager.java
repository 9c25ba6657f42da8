package com.selveno.fastdoor.iteration.util.takephoto.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import androidx.fragment.app.Fragment;

import com.core.takephoto.api.ChooserType;
import com.core.takephoto.api.ImageChooserListener;

import java.io.File;

/**
 * Gallery pick (ChooserType.REQUEST_PICK_PICTURE, 291) or camera capture
 * (ChooserType.REQUEST_CAPTURE_PICTURE, 294), started for result with the chooser type as request
 * code. Subclasses may replace takePicture(): it must start the camera through startActivity and
 * return the output path, kept in filePathOriginal. submit() hands the result to the image
 * chooser of com.core.takephoto, which copies/checks the picture, makes the scaled copies and
 * calls the listener on a worker thread.
 */
public class ImageChooserManager {

    protected final int chooserType;
    protected final String foldername;
    protected String filePathOriginal;
    protected Bundle extras;

    private Activity activity;
    private Fragment fragment;
    private final com.core.takephoto.api.ImageChooserManager chooser;

    public ImageChooserManager(Activity activity, int chooserType, String folderName) {
        this.activity = activity;
        this.chooserType = chooserType;
        this.foldername = folderName;
        chooser = new com.core.takephoto.api.ImageChooserManager(activity, chooserType, folderName, true);
    }

    public ImageChooserManager(Fragment fragment, int chooserType, String folderName) {
        this.fragment = fragment;
        this.chooserType = chooserType;
        this.foldername = folderName;
        chooser = new com.core.takephoto.api.ImageChooserManager(fragment, chooserType, folderName, true);
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        chooser.setImageChooserListener(listener);
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    /** Starts the chooser; returns the camera output path, or null for the gallery. */
    public String choose() throws Exception {
        if (getContext() == null) {
            throw new IllegalStateException("Activity or Fragment is not attached");
        }
        if (chooserType == ChooserType.REQUEST_CAPTURE_PICTURE) {
            return takePicture();
        }
        if (chooserType != ChooserType.REQUEST_PICK_PICTURE) {
            throw new IllegalArgumentException("Cannot choose an image with chooser type " + chooserType);
        }
        chooser.setExtras(extras);
        return chooser.choose();
    }

    /** Starts the camera writing to a new file of the folder; returns that file's path. */
    protected String takePicture() throws Exception {
        chooser.setExtras(extras);
        filePathOriginal = chooser.choose();
        return filePathOriginal;
    }

    /** Makes sure the picture folder exists. */
    protected void checkDirectory() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        File base = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (base == null) {
            base = new File(context.getFilesDir(), "pictures");
        }
        File dir = new File(base, foldername == null ? "images" : foldername);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /** Restores the camera output path after the screen was recreated. */
    public void reinitialize(String path) {
        filePathOriginal = path;
    }

    /** Handles the result of the chooser started by choose(). */
    public void submit(int requestCode, Intent data) {
        chooser.reinitialize(filePathOriginal);
        chooser.submit(requestCode, data);
    }

    protected Context getContext() {
        if (activity != null) {
            return activity;
        }
        return fragment == null ? null : fragment.getActivity();
    }

    protected void startActivity(Intent intent) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, chooserType);
        } else {
            activity.startActivityForResult(intent, chooserType);
        }
    }
}
