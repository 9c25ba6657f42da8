/*
 * Adds no behaviour of its own: initView, initData and onClick are empty, so everything else comes
 * from BaseFragment.
 */
package com.selveno.fastdoor.iteration.fragment;

import android.view.View;

import com.selveno.fastdoor.iteration.base.BaseFragment;

public class UserPageFragment extends BaseFragment {

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }
}
