package com.selveno.fastdoor.upgrade.download;

import java.io.File;

/**
 * Progress, completion and error arrive on the network thread. onCancel arrives on the main
 * thread.
 */
public interface DownloadListener {

    void onStartDownload();

    /**
     * 下载进度
     *
     * @param progress
     */
    void onProgress(int progress, int current, int total);


    /**
     * 下载完成
     *
     * @param file
     */
    void onCompleted(File file);

    /**
     * 下载失败
     *
     * @param code
     * @param message
     */
    void onError(int code, String message);

    /**
     * 取消
     */
    void onCancel();
}
