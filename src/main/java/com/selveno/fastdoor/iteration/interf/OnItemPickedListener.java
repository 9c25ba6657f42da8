package com.selveno.fastdoor.iteration.interf;

/**
 * Told which entry of an item picker dialog was chosen.
 */
public interface OnItemPickedListener {
    void onItemPicked(int pickedIndex, String pickedValue);
}
