package com.selveno.fastdoor.iteration.util.photopicker;

/**
 * Where PhotoChooser takes the photo from.
 */
public enum PhotoTakeType {
    CAMERA,
    GALLERY
}
