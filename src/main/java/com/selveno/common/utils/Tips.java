/*
 * Shows toasts from any thread using the application held by BaseApp. show drops empty messages
 * and calls made before BaseApp.set. It then runs showNow directly on the main thread, or posts it
 * there. showNow cancels the previous toast before showing the new one, so only the latest message
 * stays visible.
 */
package com.selveno.common.utils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.selveno.common.BaseApp;

/**
 * Toasts with the application context. Safe from any thread; a new toast replaces the one shown.
 */
public class Tips {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	/**
	 * Touched only in showNow, which always runs on the main thread.
	 */
	private static Toast sToast;

	public static void tipShort(String message) {
		show(message, Toast.LENGTH_SHORT);
	}

	/**
	 * Resolves the string resource itself, so nothing happens before BaseApp.set.
	 */
	public static void tipShort(int resId) {
		Application app = BaseApp.get();
		if (app != null) {
			show(app.getString(resId), Toast.LENGTH_SHORT);
		}
	}

	public static void tipLong(String message) {
		show(message, Toast.LENGTH_LONG);
	}

	private static void show(final String message, final int duration) {
		// Checked here and not in showNow, so a posted runnable is never queued for a message that
		// would be dropped.
		if (TextUtils.isEmpty(message) || BaseApp.get() == null) {
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			showNow(message, duration);
		} else {
			MAIN.post(new Runnable() {
				@Override
				public void run() {
					showNow(message, duration);
				}
			});
		}
	}

	private static void showNow(String message, int duration) {
		if (sToast != null) {
			sToast.cancel();
		}
		sToast = Toast.makeText(BaseApp.get(), message, duration);
		sToast.show();
	}
}
