package com.selveno.fastdoor.iteration.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A fragment with its own title bar: onInitBarView() gives the bar, onInitContentView() the
 * content below it. It owns one reply handler, mJsonHandler, for its NetApi calls: "0000"
 * replies go to onSuccess, others to onSuccessButNotOk (only while the fragment is added).
 */
public abstract class BaseV5HaveBarFragment<T> extends BaseFragment {

    protected BaseFDHandler<T> mJsonHandler;

    protected abstract View onInitBarView();

    protected abstract View onInitContentView();

    protected abstract Class<T> setResponseClass();

    protected abstract void onSuccess(T bean, String responseString);

    protected void onSuccessButNotOk(T bean) {
    }

    protected String setHttpTaskName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mJsonHandler = new BaseFDHandler<T>(getActivity()) {
            @Override
            protected Class<T> setResponseClass() {
                return BaseV5HaveBarFragment.this.setResponseClass();
            }

            @Override
            protected void onSuccess(T bean, String json) {
                if (isAdded()) {
                    BaseV5HaveBarFragment.this.onSuccess(bean, json);
                }
            }

            @Override
            protected void onSuccessButNotOk(T bean) {
                if (isAdded()) {
                    BaseV5HaveBarFragment.this.onSuccessButNotOk(bean);
                }
            }

            @Override
            protected String setHttpTaskName() {
                return BaseV5HaveBarFragment.this.setHttpTaskName();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        View bar = onInitBarView();
        if (bar != null) {
            root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        View content = onInitContentView();
        if (content != null) {
            root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        return root;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
