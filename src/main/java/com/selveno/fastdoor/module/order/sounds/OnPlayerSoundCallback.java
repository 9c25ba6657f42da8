/*
 * Callback that is given a sound path and returns a boolean.
 */
package com.selveno.fastdoor.module.order.sounds;

public interface OnPlayerSoundCallback {
    boolean onPlayer(String path);
}
