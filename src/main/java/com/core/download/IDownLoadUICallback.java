package com.core.download;

/**
 * Each call gives the list position and the state of the task.
 */
public interface IDownLoadUICallback {
    /**
     * 通知UI开始任务的回调
     *
     * @param position
     * @param state
     */
    public void uiStartCallback(int position, int state);

    /**
     * 通知UI任务结束的回调
     *
     * @param position
     * @param state
     */
    public void uiFinishCallback(int position, int state);
}
