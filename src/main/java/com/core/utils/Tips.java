package com.core.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.core.CoreApp;

/**
 * Toast helpers. Safe to call from any thread; empty messages are not shown.
 */
public class Tips {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public static void tipShort(Context context, String message) {
		show(context, message, Toast.LENGTH_SHORT);
	}

	public static void tipLong(Context context, String message) {
		show(context, message, Toast.LENGTH_LONG);
	}

	private static void show(Context context, final String message, final int duration) {
		if (TextUtils.isEmpty(message)) {
			return;
		}
		// The application context outlives the Activity that asked for the toast.
		final Context ctx = context != null ? context.getApplicationContext() : CoreApp.getInstances();
		if (ctx == null) {
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(ctx, message, duration).show();
		} else {
			MAIN.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(ctx, message, duration).show();
				}
			});
		}
	}
}
