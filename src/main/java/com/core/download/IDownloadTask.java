/*
 * Contract for one runnable download job, with integer state codes and an 8192-byte default read
 * buffer. Its methods start, cancel, save state, delete, finish and destroy a task. A progress
 * listener and a completion callback are attached through setters, and getDownUrl gives the URL
 * that identifies the task. setDownloadTaskState and getDownloadTaskState carry the state
 * constants below.
 */
package com.core.download;

/**
 * Extending Runnable lets a task be submitted to any ExecutorService, such as the shared pool in
 * BaseConfig. The state codes are distinct values from 3 to 13, so a plain int comparison tells
 * each one apart.
 */
public interface IDownloadTask extends Runnable {
    /**
     * 下载数据默认读取缓冲大小
     */
    public static final int DEFAULT_BUFFER_STREAM_SIZE = 8192;

    /**
     * 释放播放
     */
    public static final int STATE_DOWNLOAD_RELEASE = 5;
    /**
     * 暂停下载状态
     */
    public static final int STATE_DOWNLOAD_PAUSE = 4;
    /**
     * 下载完成状态
     */
    public static final int STATE_DOWNLOAD_FINISH = 6;
    /**
     * 开始下载状态
     */
    public static final int STATE_DOWNLOAD_START = 3;
    /**
     * 下载错误
     */
    public static final int STATE_DOWNLOAD_ERROR = 7;
    /**
     * 用于在下载过程中下载文件被删除
     */
    public static final int STATE_DOWNLOAD_ING_FILE_DELETED = 8;
    /**
     * 在读取网络过程中发生异常
     */
    public static final int STATE_DOWNLOAD_NETWORK_EXCEPTION = 9;
    /**
     * 系统空间不足
     */
    public static final int STATE_SYSTEM_SPACE_NOT_ENOUGH = 10;
    /**
     * 下载任务初始化状态
     */
    public static final int STATE_DOWNLOAD_FILE_INIT = 11;
    /**
     * 当前媒体文件系统为只读
     */
    public static final int STATE_FILE_SYSTEM_READ_ONLY = 12;
    /**
     * 创建视频文件失败
     */
    public static final int STATE_VIDEO_CASE_FAIL = 13;

    /**
     * 开始下载
     */
    public void startDownload();


    /**
     * 获得文件查看状态
     *
     * @return
     */
    public int getDownloadTaskState();


    /**
     * 强制停止取消下载
     */
    public void cancelDownload();

    /**
     * 保存当前的状态
     */
    public void saveCurrentState();


    /**
     * 下载任务对下载进度的监听器
     *
     * @param downLoadListener
     */
    public void setListener(IFileDownloadListener downLoadListener);

    /**
     * 获得下载进度的监听器
     *
     * @return
     */
    public IFileDownloadListener getListener();

    /**
     * 获得下载任务唯一的URL识别码
     *
     * @return
     */
    public String getDownUrl();

    /**
     * 取消下载且从当前列表删除当前的task
     */
    public void delTask(boolean canRun, boolean flag);

    /**
     * 任务结束回调
     *
     * @param callback
     */
    public void setDownLoadCallback(IDownLoadCallback callback);

    /**
     * 销毁
     */
    public void destroy();

    /**
     * 点击已经完成后查看
     */
    public void finishDownload();


    /**
     * 设置下载状态
     *
     * @param state
     */
    public void setDownloadTaskState(int state);

    /**
     * 是否正在运行
     *
     * @return
     */
    public boolean isRunning();
}
