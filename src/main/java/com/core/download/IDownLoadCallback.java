package com.core.download;

/**
 * 任务结束回调接口
 */
public interface IDownLoadCallback {

    /**
     * 当前任务结束
     *
     * @param result    结果
     * @param recordUrl 记录的url
     */
    void finishCallback(int result, String recordUrl);
}
