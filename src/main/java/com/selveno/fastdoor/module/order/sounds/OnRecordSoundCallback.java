/*
 * Callbacks for the recording lifecycle: finished file, mic level, status changes and stop.
 */
package com.selveno.fastdoor.module.order.sounds;

public interface OnRecordSoundCallback {
    void onRecordSoundCompleteCallback(String path, int time);

    void onUpdateMicStatus(int volume, int time);

    void onRecordSoundStartCallback(int status);

    void onRecordSoundStopCallback(String path);
}
