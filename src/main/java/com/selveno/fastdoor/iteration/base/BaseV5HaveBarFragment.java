/*
 * Builds the fragment's root in code as a vertical column: a bar at its natural height on top and
 * the content filling the rest below. Either part is skipped when its hook returns null. Because
 * onCreateView makes the views itself, this class gives no content layout id and its onInitView
 * does nothing.
 */
package com.selveno.fastdoor.iteration.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selveno.fastdoor.iteration.fragment.BaseV5Fragment;

/**
 * A BaseV5Fragment with its own title bar: onInitBarView() gives the bar, onInitContentView() the
 * content below it.
 */
public abstract class BaseV5HaveBarFragment<T> extends BaseV5Fragment<T> {

    protected abstract View onInitBarView();

    protected abstract View onInitContentView();

    /**
     * Left empty, so a refused reply has no default handling here; subclasses override it to
     * react.
     */
    @Override
    protected void onSuccessButNotOk(T bean) {
    }

    @Override
    protected String getHttpTaskName() {
        return getClass().getSimpleName();
    }

    @Override
    protected int getContentLayoutID() {
        // No layout id, because onCreateView below supplies the views.
        return 0;
    }

    @Override
    protected void onInitView(View rootView) {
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
            // Height 0 with weight 1 makes the content take all the height the bar leaves.
            root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        return root;
    }
}
