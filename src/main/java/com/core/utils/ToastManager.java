/*
 * Shows toasts with the application context from any thread. Each request is posted to the main
 * thread, where the previous toast is cancelled before the new one shows. Empty messages, or no
 * application yet, are ignored.
 */
package com.core.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.core.CoreApp;

/**
 * Application-wide toast without a Context argument. A new message replaces the one on screen.
 */
public class ToastManager {

	private static final ToastManager INSTANCE = new ToastManager();

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Read and written only inside the posted runnable on the main thread, so it needs no locking.
	 */
	private Toast mToast;

	private ToastManager() {
	}

	public static ToastManager getInstance() {
		return INSTANCE;
	}

	public void showSystemToast(final String message, final int duration) {
		if (TextUtils.isEmpty(message) || CoreApp.getInstances() == null) {
			return;
		}
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mToast != null) {
					mToast.cancel();
				}
				mToast = Toast.makeText(CoreApp.getInstances(), message, duration);
				mToast.show();
			}
		});
	}
}
