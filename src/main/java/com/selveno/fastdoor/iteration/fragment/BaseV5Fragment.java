/*
 * Gives subclasses a fixed frame: onCreate builds mJsonHandler, whose callbacks forward to the
 * fragment's abstract hooks, and onCreateView inflates the content layout and hands it to
 * onInitView. Each forwarded reply callback is dropped unless the fragment is still added, so
 * hooks can touch views and the activity without checking. mJsonHandler exists only from onCreate
 * on, so requests that use it must start after that.
 */
package com.selveno.fastdoor.iteration.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selveno.fastdoor.iteration.base.BaseFragment;
import com.selveno.fastdoor.iteration.base.BaseFDHandler;

/**
 * A fragment that inflates getContentLayoutID(), sets its views up in onInitView and owns one
 * reply handler, mJsonHandler, for its NetApi calls: "0000" replies go to onSuccess, others to
 * onSuccessButNotOk, and failures (no reply) to onFailure.
 */
public abstract class BaseV5Fragment<T> extends BaseFragment {

    protected BaseFDHandler<T> mJsonHandler;

    protected abstract int getContentLayoutID();

    protected abstract void onInitView(View rootView);

    protected abstract Class<T> getResponseClass();

    protected abstract void onSuccess(T bean, String responseString);

    protected abstract void onSuccessButNotOk(T bean);

    protected abstract String getHttpTaskName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built with getActivity(), so the handler is tied to the host present at onCreate; the
        // response class and task name are asked of the subclass whenever the handler calls for
        // them.
        mJsonHandler = new BaseFDHandler<T>(getActivity()) {
            @Override
            protected Class<T> getResponseClass() {
                return BaseV5Fragment.this.getResponseClass();
            }

            @Override
            protected void onSuccess(T bean, String json) {
                // A reply arriving after the fragment was removed is dropped here instead of
                // reaching views that may be gone.
                if (isAdded()) {
                    BaseV5Fragment.this.onSuccess(bean, json);
                }
            }

            @Override
            protected void onSuccessButNotOk(T bean) {
                if (isAdded()) {
                    BaseV5Fragment.this.onSuccessButNotOk(bean);
                }
            }

            @Override
            protected void onFailure() {
                if (isAdded()) {
                    BaseV5Fragment.this.onFailure();
                }
            }

            @Override
            protected String getHttpTaskName() {
                return BaseV5Fragment.this.getHttpTaskName();
            }
        };
    }

    /**
     * Empty by default; override to react when a request gets no reply.
     */
    protected void onFailure() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getContentLayoutID(), container, false);
        onInitView(rootView);
        return rootView;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
