/*
 * Both picker callback interfaces build a ChosenPhoto from their own image type and pass it to
 * deliver(). Missing results go to onError(), and both paths post to one shared main-thread
 * Handler before reaching the wrapped listener.
 */
package com.selveno.fastdoor.iteration.util.photopicker;

import android.os.Handler;
import android.os.Looper;

import com.core.takephoto.api.ChosenImage;
import com.core.takephoto.api.ImageChooserListener;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;

import java.util.List;

/**
 * Turns the results of both picker kinds (multipicker and the takephoto image chooser) into
 * ChosenPhoto calls of one PhotoChooserListener, on the main thread. Only the first image of a
 * pick is passed on.
 */
class ImageChooserListenerWrapper implements ImagePickerCallback, ImageChooserListener {

    /**
     * Static, so every wrapper posts through the same Handler bound to the main looper.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final PhotoChooserListener listener;

    ImageChooserListenerWrapper(PhotoChooserListener listener) {
        this.listener = listener;
    }

    @Override
    public void onImagesChosen(List<com.kbeanie.multipicker.api.entity.ChosenImage> images) {
        // A null or empty list is reported as an error, not as an empty pick.
        if (images == null || images.isEmpty()) {
            onError("No image was chosen");
            return;
        }
        // Later images of a multi-pick are dropped.
        com.kbeanie.multipicker.api.entity.ChosenImage image = images.get(0);
        deliver(new ChosenPhoto(image.getOriginalPath(), image.getThumbnailPath()));
    }

    @Override
    public void onImageChosen(ChosenImage image) {
        if (image == null) {
            onError("No image was chosen");
            return;
        }
        deliver(new ChosenPhoto(image.getFilePathOriginal(), image.getFileThumbnail()));
    }

    @Override
    public void onError(final String reason) {
        // With no listener, results and errors are silently dropped.
        if (listener == null) {
            return;
        }
        // Posting moves the callback to the main thread, since the takephoto chooser calls back on
        // a worker thread.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(reason);
            }
        });
    }

    private void deliver(final ChosenPhoto photo) {
        if (listener == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onPhotoChosen(photo);
            }
        });
    }
}
