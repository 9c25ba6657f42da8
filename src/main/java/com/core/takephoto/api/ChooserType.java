package com.core.takephoto.api;

/**
 * Request codes used by the image and video choosers.
 */
public interface ChooserType {

    /**
     * The constant REQUEST_PICK_PICTURE.
     */
    static int REQUEST_PICK_PICTURE = 291;

    /**
     * The constant REQUEST_PICK_PICTURE_OR_VIDEO.
     */
    static int REQUEST_PICK_PICTURE_OR_VIDEO = 300;

    /**
     * The constant REQUEST_CAPTURE_VIDEO.
     */
    static int REQUEST_CAPTURE_VIDEO = 292;

    /**
     * The constant REQUEST_CAPTURE_PICTURE.
     */
    static int REQUEST_CAPTURE_PICTURE = 294;

    /**
     * The constant REQUEST_PICK_VIDEO.
     */
    static int REQUEST_PICK_VIDEO = 295;
}
