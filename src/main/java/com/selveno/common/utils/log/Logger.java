package com.selveno.common.utils.log;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.selveno.common.BaseApp;

import java.util.IllegalFormatException;

/**
 * Logcat logging, on only in debuggable builds. Tag = "File:method(line)" of the caller.
 * d(msg, args...) takes printf-style args when msg has '%' conversions, otherwise the args are
 * appended to msg.
 */
public class Logger {

	private static Boolean sDebug;

	public static void d(String message) {
		if (isDebug()) {
			Log.d(tag(), String.valueOf(message));
		}
	}

	public static void d(String message, Object... args) {
		if (isDebug()) {
			Log.d(tag(), format(message, args));
		}
	}

	public static void i(String message) {
		if (isDebug()) {
			Log.i(tag(), String.valueOf(message));
		}
	}

	public static void e(String message) {
		if (isDebug()) {
			Log.e(tag(), String.valueOf(message));
		}
	}

	static String format(String message, Object... args) {
		if (args == null || args.length == 0) {
			return String.valueOf(message);
		}
		if (message != null && message.indexOf('%') >= 0) {
			try {
				return String.format(message, args);
			} catch (IllegalFormatException e) {
				// a stray '%' (e.g. in an encoded uri): keep the text, list the args after it
				return message + " " + java.util.Arrays.toString(args);
			}
		}
		StringBuilder sb = new StringBuilder(String.valueOf(message));
		for (Object arg : args) {
			sb.append(arg);
		}
		return sb.toString();
	}

	private static boolean isDebug() {
		if (sDebug == null) {
			Application app = BaseApp.get();
			if (app == null) {
				// Not known yet: log, and ask again next time.
				return true;
			}
			sDebug = (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		}
		return sDebug;
	}

	private static String tag() {
		// 0 tag, 1 the public method, 2 its caller
		StackTraceElement[] trace = new Throwable().getStackTrace();
		if (trace.length > 2) {
			StackTraceElement caller = trace[2];
			String file = caller.getFileName() == null ? "?" : caller.getFileName().replace(".java", "");
			return file + ":" + caller.getMethodName() + "(" + caller.getLineNumber() + ")";
		}
		return "Logger";
	}
}
