// Stand-in for kbeanie multipicker 1.6.2's CameraImagePicker (not served): starts the camera (request code
// Picker.PICK_IMAGE_CAMERA) writing to a new file of the cache folder, given through the app's FileProvider
// ("<package>.fileprovider"); returns that path (keep it for reinitialize). Pass the result's Intent to submit.
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.kbeanie.multipicker.core.ImagePickerImpl;

import java.io.File;
import java.io.IOException;

public final class CameraImagePicker extends ImagePickerImpl {

    public CameraImagePicker(Activity activity) {
        super(activity, Picker.PICK_IMAGE_CAMERA);
    }

    public CameraImagePicker(Fragment fragment) {
        super(fragment, Picker.PICK_IMAGE_CAMERA);
    }

    public String pickImage() {
        Context context = getContext();
        if (context == null) {
            if (callback != null) callback.onError("Not attached to an Activity");
            return null;
        }
        try {
            File file = new File(getDirectory(), System.currentTimeMillis() + ".jpg");
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            path = file.getAbsolutePath();
            pickInternal(intent, Picker.PICK_IMAGE_CAMERA);
            return path;
        } catch (IOException | IllegalArgumentException e) {
            if (callback != null) callback.onError(e.getMessage());
            return null;
        }
    }
}
