// Stand-in for kbeanie multipicker 1.6.2's PickerManager (not served): starts the picking screen for result from an
// Activity or an androidx Fragment, and keeps the folder (cache location) the copies go to.
package com.kbeanie.multipicker.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import androidx.fragment.app.Fragment;

import com.kbeanie.multipicker.api.CacheLocation;

import java.io.File;
import java.io.IOException;

public abstract class PickerManager {
    public static boolean debugglable;

    protected final Activity activity;
    protected final Fragment fragment;
    protected final int pickerType;
    protected int cacheLocation = CacheLocation.EXTERNAL_STORAGE_APP_DIR;
    protected String folderName = "multipicker";

    protected PickerManager(Activity activity, int pickerType) {
        this.activity = activity;
        this.fragment = null;
        this.pickerType = pickerType;
    }

    protected PickerManager(Fragment fragment, int pickerType) {
        this.activity = null;
        this.fragment = fragment;
        this.pickerType = pickerType;
    }

    public void setCacheLocation(int cacheLocation) {
        this.cacheLocation = cacheLocation;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public abstract void submit(Intent data);

    protected Context getContext() {
        if (activity != null) return activity;
        return fragment == null ? null : fragment.getActivity();
    }

    protected void pickInternal(Intent intent, int requestCode) {
        if (fragment != null) fragment.startActivityForResult(intent, requestCode);
        else activity.startActivityForResult(intent, requestCode);
    }

    /** The folder for new copies, by cache location. */
    protected File getDirectory() throws IOException {
        Context context = getContext();
        if (context == null) throw new IOException("Not attached to an Activity");
        File base;
        switch (cacheLocation) {
            case CacheLocation.EXTERNAL_CACHE_DIR:
                base = context.getExternalCacheDir();
                break;
            case CacheLocation.INTERNAL_APP_DIR:
                base = context.getFilesDir();
                break;
            case CacheLocation.EXTERNAL_STORAGE_PUBLIC_DIR:
                base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                break;
            default:
                base = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                break;
        }
        if (base == null) base = context.getCacheDir();
        File dir = new File(base, folderName);
        if (!dir.exists() && !dir.mkdirs()) throw new IOException("Could not create " + dir);
        return dir;
    }
}
