package com.selveno.fastdoor.iteration.base;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the newer activities: subclasses set their layout and then call initView() (and
 * initData() when they load something) themselves.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

	protected void initView() {
	}

	protected void initData() {
	}
}
