// Stand-in for kbeanie multipicker 1.6.2's PickerCallback (that version, whose pickers take androidx Fragments, is not
// served; Maven Central has only 1.1.31, which takes support-v4 Fragments).
package com.kbeanie.multipicker.api.callbacks;

public interface PickerCallback {
    void onError(String message);
}
