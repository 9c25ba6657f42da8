package com.selveno.common.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread helpers.
 */
public class ThreadUtils {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public static boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/** Runs at once when already on the main thread, otherwise posts it there. */
	public static void runOnUiThread(Runnable runnable) {
		if (isMainThread()) {
			runnable.run();
		} else {
			MAIN.post(runnable);
		}
	}

	/** Posts to the main thread after delayMillis. */
	public static void runOnUiThread(Runnable runnable, long delayMillis) {
		MAIN.postDelayed(runnable, delayMillis);
	}
}
