package com.selveno.common.utils;

import android.view.View;

/**
 * Click listener that ignores clicks coming within MIN_INTERVAL ms of the last handled one.
 */
public abstract class OnTimeClickListener implements View.OnClickListener {

	public static final long MIN_INTERVAL = 800;

	private long mLastClickTime = 0;

	@Override
	public final void onClick(View v) {
		long now = android.os.SystemClock.elapsedRealtime();
		if (now - mLastClickTime >= MIN_INTERVAL) {
			mLastClickTime = now;
			onTimeClick(v);
		}
	}

	public abstract void onTimeClick(View v);
}
