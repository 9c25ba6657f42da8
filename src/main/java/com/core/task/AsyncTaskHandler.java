/*
 * Callbacks a task invokes at start, on progress, and when it finishes or fails.
 */
package com.core.task;

/**
 * 异步任务Handler
 * 
 */
public interface AsyncTaskHandler<Params, Progress, Result> {
	public void onTaskStart();

	public void onTaskFailed(Result result, Exception e);

	public void onTaskFinish(Result result);

	public void onTaskProgress(Progress... values);
}
