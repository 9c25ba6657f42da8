/*
 * Lets a fragment receive task callbacks itself: start and progress are ignored, each failure
 * shows a network-error toast in the host activity, and subclasses implement onTaskFinish.
 */
package com.selveno.fastdoor.iteration.base;

import com.selveno.fastdoor.base.BaseResponse;
import com.core.task.AsyncTaskHandler;
import com.core.utils.Tips;

public abstract class BaseTaskHandlerFragment<T extends BaseResponse> extends BaseFragment implements AsyncTaskHandler<Void, Void, T> {

    @Override
    public void onTaskStart() {

    }

    @Override
    public void onTaskProgress(Void... value) {

    }

    @Override
    public void onTaskFailed(T response, Exception e) {
        Tips.tipShort(mActivity,"网络异常，请检查网络");
    }

}
