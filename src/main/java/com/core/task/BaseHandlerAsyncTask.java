/*
 * Extends the timed base task by forwarding lifecycle events to the AsyncTaskHandler given to
 * execute. It reports the start before the work, progress updates, and at the end either a
 * failure, when a subclass has set exception, or a finish with the result.
 */
package com.core.task;

import android.os.AsyncTask;
import android.os.Build;

import com.core.BaseConfig;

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
public abstract class BaseHandlerAsyncTask<Params, Progress, Result> extends BaseAsyncTask<Params, Progress, Result> {
	private AsyncTaskHandler<Params, Progress, Result> taskHandler;

	/**
	 * 异步加载
	 * 
	 * @param taskHandler
	 * @param params
	 * @return
	 */
	public AsyncTask<Params, Progress, Result> execute(AsyncTaskHandler<Params, Progress, Result> taskHandler, Params... params) {
		// The handler is stored before the task starts so that onPreExecute already sees it; on
		// API levels above Honeycomb the task runs on BaseConfig.FULL_TASK_EXECUTOR, and otherwise
		// on the default executor.
		this.taskHandler = taskHandler;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			return super.executeOnExecutor(BaseConfig.FULL_TASK_EXECUTOR, params);
		}
		return super.execute(params);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (taskHandler != null) {
			taskHandler.onTaskStart();
		}
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		if (exception != null && taskHandler != null) {
			taskHandler.onTaskFailed(result, exception);
		} else if (taskHandler != null) {
			taskHandler.onTaskFinish(result);
		}
	}

	@Override
	protected void onProgressUpdate(Progress... values) {
		super.onProgressUpdate(values);
		if (taskHandler != null) {
			taskHandler.onTaskProgress(values);
		}
	}
}
