/*
 * Base for AsyncTasks that records the start time in onPreExecute. In onPostExecute it dismisses
 * any showing dialog and logs the elapsed milliseconds under the subclass's taskName();
 * cancellation logs a close message instead.
 */
package com.core.task;

import android.app.Dialog;
import android.os.AsyncTask;

import com.core.log.Logger;

/**
 * 执行io异步任务
 * 
 * @param <Params>
 *            参数
 * @param <Progress>
 *            进度
 * @param <Result>
 *            结果
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	protected Exception exception;
	protected Dialog dialog;

	/**
	 * 开始时间
	 */
	private long beginTime = 0;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		beginTime = System.currentTimeMillis();
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (!isCancelled()) {
			// For example, a start of 1000 and a current time of 1350 logs the task name, "
			// 执行时间：", 350 and "ms" joined together.
			Logger.d(taskName(), " 执行时间：", (System.currentTimeMillis() - beginTime), "ms");
			beginTime = 0;
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		Logger.d(taskName(), "---关闭!");
	}

	protected abstract String taskName();
}
