package com.core.takephoto.threads;

import com.core.takephoto.api.ChosenImage;

/**
 * Receives the outcome of image processing: the processed image or a readable error.
 */
public interface ImageProcessorListener {

    /**
     * Called if image was successfully resize and clean meta data
     *
     * @param image The image representing {@link ChosenImage} object
     */
    void onProcessedImage(ChosenImage image);

    /**
     * Called when an error occurs
     *
     * @param reason Human readable error description
     */
    void onError(String reason);
}
