package com.selveno.fastdoor.base;

import com.core.task.BaseHandlerAsyncTask;
import com.google.gson.Gson;

/**
 * Base of the tasks that post a request to url and parse the reply into responseClass.
 */
public abstract class DefaultAgentTask<T> extends BaseHandlerAsyncTask<Void, Void, T> {

	protected String url;
	protected Class<T> responseClass;
	protected Gson mGson = new Gson();
	/** When false the task sends nothing and returns null. */
	protected boolean needRequest = true;

	public DefaultAgentTask(String url, Class<T> clazz) {
		this.url = url;
		this.responseClass = clazz;
	}

	@Override
	protected String taskName() {
		return getClass().getSimpleName();
	}
}
