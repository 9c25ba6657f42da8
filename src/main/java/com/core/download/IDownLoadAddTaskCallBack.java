/*
 * Callbacks for adding a download task that already exists, has already finished or is running.
 */
package com.core.download;

public interface IDownLoadAddTaskCallBack {
    /**
     * 下载任务已经存在
     *
     * @param isPlay 如果存在的任务是播放，则为true，否则为false
     */
    public void downloadTaskExist(boolean isPlay);

    /**
     * 如果任务已经完成
     */
    public void downloadTaskHadFinish();

    /**
     * 如果任务正在下载
     */
    public void downloadTaskRunning();
}
