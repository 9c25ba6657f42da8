// Stand-in for kbeanie multipicker 1.6.2's ImagePickerCallback (not served): receives the chosen images on the main thread.
package com.kbeanie.multipicker.api.callbacks;

import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.util.List;

public interface ImagePickerCallback extends PickerCallback {
    void onImagesChosen(List<ChosenImage> images);
}
