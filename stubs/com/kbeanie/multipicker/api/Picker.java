// Stand-in for kbeanie multipicker 1.6.2's Picker (not served): the request codes the pickers start with.
package com.kbeanie.multipicker.api;

public interface Picker {
    int PICK_IMAGE_DEVICE = 3111;
    int PICK_IMAGE_CAMERA = 4222;
}
