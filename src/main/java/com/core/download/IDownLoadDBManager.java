package com.core.download;

import java.util.ArrayList;
import java.util.Set;

/**
 * Records are looked up by URL. saw takes DOWNLOAD_NEED_SAW (1, not yet viewed) or
 * DOWNLOAD_OTHER_SAW (0, viewed). The type string selects records for batch deletion and cached
 * URL lookup.
 */
public interface IDownLoadDBManager<T> {
    /**
     * 没有看
     */
    public static final int DOWNLOAD_NEED_SAW = 1;
    /**
     * 已经看过
     */
    public static final int DOWNLOAD_OTHER_SAW = 0;

    /**
     * 根据URL查找对象
     *
     * @return
     */
    public T getDownloadInfo(String url);

    /**
     * 查询用于下载的任务
     *
     * @return
     */
    public ArrayList<T> getDownloadInfoList();

    /**
     * 更新进度范围
     *
     * @param fileUrl
     * @param currentSize
     */
    public void update(String fileUrl, long currentSize, int saw);

    /**
     * 更新进度
     *
     * @param fileUrl
     * @param saw
     */
    public void updateState(String fileUrl, int saw);

    /**
     * 添加一条记录到队列中进行下载
     *
     * @param downloadInfo
     */
    public void saveOrUpdate(T downloadInfo, boolean isDelete);

    /**
     * 根据URL删除
     *
     * @param url
     */
    public void deleteInfoByTag(String url);

    /**
     * 删除全部
     */
    public void deleteAllInfo();


    /**
     * 删除批量
     */
    public void deleteBatch(String type);

    /**
     * 判断是否可以产生一个下载任务
     *
     * @return
     */
    public boolean canDownload();


    /**
     * 获取下载中的缓存URL
     *
     * @param type
     * @return
     */
    public Set<String> getCacheUrl(String type);
}
