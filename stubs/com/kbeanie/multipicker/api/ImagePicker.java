// Stand-in for kbeanie multipicker 1.6.2's ImagePicker (not served): picks one picture from the device's gallery
// (request code Picker.PICK_IMAGE_DEVICE); pass the result's Intent to submit.
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.kbeanie.multipicker.core.ImagePickerImpl;

public final class ImagePicker extends ImagePickerImpl {

    public ImagePicker(Activity activity) {
        super(activity, Picker.PICK_IMAGE_DEVICE);
    }

    public ImagePicker(Fragment fragment) {
        super(fragment, Picker.PICK_IMAGE_DEVICE);
    }

    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        pickInternal(intent, Picker.PICK_IMAGE_DEVICE);
    }
}
