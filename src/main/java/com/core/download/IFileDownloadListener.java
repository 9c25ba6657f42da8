package com.core.download;

/**
 * 下载监听器接口
 * 
 */
public interface IFileDownloadListener {

	/**
	 * 连接时调用
	 * 
	 * @param result
	 */
	void onDownloadConnect(int result,String url);

	/**
	 * 下载开始时调用
	 * 
	 * @param result
	 * @param size
	 */
	void onDownloadStart(int result, int size);

	/**
	 * 下载结束时调用
	 * 
	 * @param result
	 * @param position
	 */
	void onDownloadFinish(int result, int position);

	/**
	 * 进度更新时调用
	 * 
	 * @param result
	 * @param position
	 */
	void onDownloadProgressChanged(int result, int position);

	/**
	 * The size is an int, so it tops out at 2147483647; it is reported together with a key string.
	 */
	void onGetFileSize(int size,String key);

    /**
     * 当FIle操作出现问题时回调
     * @param why
     */
    void onFileError(String why);
}
