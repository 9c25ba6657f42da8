package com.core.download;

/**
 * The download manager calls these to tell the UI a task started, none was chosen, or the next one
 * began.
 */
public interface IDownLoadTaskManagerCallBack {

	/**
	 * 供下载管理器调用，通知UI已经开始下载的回调
	 * 
	 * @param url
	 *            当前下载任务的url
	 */
	public void startTaskCallback(String url);

	/**
	 * 供下载管理器调用，通知UI取消选取下载的回调
	 */
	public void nothingTaskCallback();

	/**
	 * 供下载管理器调用，通知UI开始下一个下载任务的回调
	 * 
	 * @param url
	 *            下一个下载任务的url
	 */
	public void startTaskNextCallback(String url);

}
