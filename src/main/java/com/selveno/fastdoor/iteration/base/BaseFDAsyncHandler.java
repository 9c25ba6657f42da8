/*
 * Fills in empty bodies for the start, progress and failure callbacks of AsyncTaskHandler, so a
 * subclass only has to supply onTaskFinish with the parsed response.
 */
package com.selveno.fastdoor.iteration.base;

import com.selveno.fastdoor.base.BaseResponse;
import com.core.task.AsyncTaskHandler;

public abstract class BaseFDAsyncHandler<T extends BaseResponse> implements AsyncTaskHandler<Void, Void, T> {

    @Override
    public void onTaskProgress(Void... value) {
    }

    @Override
    public void onTaskStart() {
    }

    @Override
    public void onTaskFailed(T t, Exception e) {
    }

    @Override
    public abstract void onTaskFinish(T t);
}
