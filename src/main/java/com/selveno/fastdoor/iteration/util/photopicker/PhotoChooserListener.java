package com.selveno.fastdoor.iteration.util.photopicker;

/**
 * Result of a PhotoChooser pick, delivered on the main thread.
 */
public interface PhotoChooserListener {
    void onPhotoChosen(ChosenPhoto chosenPhoto);

    void onError(String errorMessage);
}
