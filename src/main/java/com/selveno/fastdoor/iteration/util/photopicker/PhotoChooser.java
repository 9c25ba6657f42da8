/*
 * Lets a screen pick one image from the camera or the gallery, bound to an Activity or a Fragment
 * through the Builder. pick() first requests the camera permission and, only when it is fully
 * granted, starts the picker for the take type, whose callback wraps the caller's listener. The
 * host must forward its activity results to onResult, which hands the Intent to the picker still
 * pending and then drops it.
 */
package com.selveno.fastdoor.iteration.util.photopicker;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.selveno.common.utils.log.Logger;
import com.selveno.fastdoor.AppConfig;
import com.selveno.fastdoor.iteration.util.takephoto.ImageChooserCompat;
import com.selveno.fastdoor.permission.PermissionInterceptor;
import com.selveno.fastdoor.permission.PermissionTipCreator;
import com.core.takephoto.api.ChooserType;
import com.hjq.permissions.XXPermissions;
import com.kbeanie.multipicker.api.CacheLocation;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.core.PickerManager;

public class PhotoChooser {
    /**
     * Each constructor sets only one of activity or fragment; without folder or type calls the
     * chooser uses the "fastdoor" folder and gallery mode.
     */
    public static final class Builder {
        private Activity activity;
        private Fragment fragment;
        private String folderName = "fastdoor";
        private PhotoChooserListener listener;
        private PhotoTakeType takeType = PhotoTakeType.GALLERY;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        public Builder folder(String folderName) {
            this.folderName = folderName;
            return this;
        }

        public Builder type(PhotoTakeType takeType) {
            this.takeType = takeType;
            return this;
        }

        public PhotoChooser create(PhotoChooserListener listener) {
            this.listener = listener;
            return new PhotoChooser(this);
        }
    }

    private final Activity activity;
    private final Fragment fragment;

    private PhotoTakeType takeType;
    private PhotoChooserListener listener;
    private String folderName;

    private PhotoChooser(Builder builder) {
        fragment = builder.fragment;
        activity = builder.activity;
        takeType = builder.takeType;
        listener = builder.listener;
        folderName = builder.folderName;
    }

    public PhotoChooser pick() {
        // Prefers the explicit Activity; for a Fragment it uses the current host, which is null
        // when the fragment is detached, and then nothing is requested.
        Activity a = activity == null ? fragment == null ? null : fragment.getActivity() : activity;
        if (a == null) {
            return this;
        }

        // The camera permission is requested in gallery mode too; if any requested permission is
        // denied the callback returns and no picker starts.
        XXPermissions.with(a)
                .permission("android.permission.CAMERA")
                .interceptor(new PermissionInterceptor(PermissionTipCreator.createCameraTips()))
                .request((permissions, all) -> {
                    if (!all) {
                        return;
                    }

                    pickInternal();
                });

        return this;
    }

    private PhotoChooser pickInternal() {
        switch (takeType) {
            case CAMERA:
                pickFromCamera();
                break;
            case GALLERY:
                pickFromGallery();
                break;
            // Any take type other than CAMERA or GALLERY only logs; pick ignores the null returned
            // here.
            default:
                Logger.e("UNKNOWN TAKE TYPE.");
                return null;
        }

        return this;
    }

    /**
     * These three hold the picker awaiting a result; pickFromCamera and pickFromGallery each leave
     * only their own one set, so onResult knows where the Intent goes.
     */
    private ImageChooserCompat imageChooserInternal;

    private ImagePicker imagePicker;

    private CameraImagePicker cameraImagePicker;

    private void pickFromCamera() {
        // Building the picker on the Activity when present, otherwise the Fragment, decides which
        // host receives the capture result and so must call onResult.
        if (activity != null) {
            cameraImagePicker = new CameraImagePicker(activity);
        } else {
            cameraImagePicker = new CameraImagePicker(fragment);
        }
        PickerManager.debugglable = AppConfig.isDebug();
        cameraImagePicker.setCacheLocation(CacheLocation.EXTERNAL_CACHE_DIR);
        cameraImagePicker.shouldGenerateThumbnails(true);
        cameraImagePicker.shouldGenerateMetadata(true);
        cameraImagePicker.setImagePickerCallback(new ImageChooserListenerWrapper(listener));
        cameraImagePicker.pickImage();

        // Clearing the other pickers keeps a stale one from receiving this capture's result;
        // pickFromGallery does the same for its own picker.
        imagePicker = null;
        imageChooserInternal = null;
    }

    private void pickFromGallery() {
        if (activity != null) {
            imagePicker = new ImagePicker(activity);
        } else {
            imagePicker = new ImagePicker(fragment);
        }
        PickerManager.debugglable = AppConfig.isDebug();
        imagePicker.setCacheLocation(CacheLocation.EXTERNAL_CACHE_DIR);
        imagePicker.shouldGenerateMetadata(true);
        imagePicker.shouldGenerateThumbnails(true);
        imagePicker.setImagePickerCallback(new ImageChooserListenerWrapper(listener));
        imagePicker.pickImage();

        cameraImagePicker = null;
        imageChooserInternal = null;
    }

    public void onResult(int requestCode, int resultCode, Intent data) {
        // Results with the ChooserType request codes go to the internal ImageChooserCompat; any
        // other successful result goes to the picker objects. Cancelled or failed results are
        // ignored and leave the pending picker in place.
        if ((requestCode == ChooserType.REQUEST_CAPTURE_PICTURE || requestCode == ChooserType.REQUEST_PICK_PICTURE) && resultCode == Activity.RESULT_OK) {
            Logger.d("PhotoChooser submit requestCode = %d , resultCode = %d , data = " + data, requestCode, resultCode);
            if (imageChooserInternal != null) {
                imageChooserInternal.submit(requestCode, data);
                // Nulling after submit makes a repeated delivery of the same result a no-op.
                imageChooserInternal = null;
            }
        } else {
            if (resultCode == Activity.RESULT_OK) {
                Logger.d("PhotoChooser submit requestCode = %d , resultCode = %d , data = " + data, requestCode, resultCode);
                if (imagePicker != null) {
                    imagePicker.submit(data);
                    imagePicker = null;
                } else if (cameraImagePicker != null) {
                    cameraImagePicker.submit(data);
                    cameraImagePicker = null;
                }
            }
        }
    }

    private void pick(int chooseType) {
        if (activity != null) {
            // Builds the internal chooser for the given chooser type code, saving under the
            // builder's folder name; an exception from choose is printed and otherwise swallowed.
            imageChooserInternal = new ImageChooserCompat(activity, chooseType, folderName);
        } else {
            imageChooserInternal = new ImageChooserCompat(fragment, chooseType, folderName);
        }
        imageChooserInternal.setImageChooserListener(new ImageChooserListenerWrapper(listener));

        try {
            imageChooserInternal.choose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
