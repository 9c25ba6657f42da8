/*
 * Callbacks for the three ways one download can end, each of which AppDownloadControl uses to
 * advance its queue.
 */
package com.selveno.fastdoor.upgrade.download.control;

public interface DownloadStateListener {
    void onError(int downloadId, String reason);
    void onCompleted();
    void onCancel();
}
