package com.selveno.fastdoor;

import com.core.task.AsyncTaskHandler;

/** Records how a task ended: its result, or its failure. */
public class TaskRecorder<T> implements AsyncTaskHandler<Void, Void, T> {

	public boolean started;
	public boolean done;
	public T result;
	public Exception failure;

	@Override
	public void onTaskStart() {
		started = true;
	}

	@Override
	public void onTaskFailed(T result, Exception e) {
		this.result = result;
		failure = e;
		done = true;
	}

	@Override
	public void onTaskFinish(T result) {
		this.result = result;
		done = true;
	}

	@Override
	public void onTaskProgress(Void... values) {
	}

	/** Runs the main looper until the task has ended. */
	public TaskRecorder<T> await() {
		Support.waitUntil(() -> done);
		return this;
	}
}
