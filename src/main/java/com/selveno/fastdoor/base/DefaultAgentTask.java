package com.selveno.fastdoor.base;

import com.core.task.BaseHandlerAsyncTask;
import com.google.gson.Gson;

/**
 * Base of the tasks that post a request to url and parse the reply into class1.
 */
public abstract class DefaultAgentTask<T> extends BaseHandlerAsyncTask<Void, Void, T> {

	protected String url;
	protected Class<T> class1;
	protected Gson mGson = new Gson();
	/** When false the task sends nothing and returns null. */
	protected boolean needRequest = true;

	public DefaultAgentTask(String url, Class<T> clazz) {
		this.url = url;
		this.class1 = clazz;
	}

	@Override
	protected String taskName() {
		return getClass().getSimpleName();
	}
}
