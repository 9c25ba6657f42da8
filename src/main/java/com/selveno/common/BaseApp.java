package com.selveno.common;

import android.app.Application;

/**
 * Holds the running Application for code that has no Context at hand. The app's Application
 * calls set(this) first thing in onCreate.
 */
public class BaseApp {

	private static volatile Application sApp;

	private BaseApp() {
	}

	public static void set(Application app) {
		sApp = app;
	}

	/** The Application, or null before set() ran. */
	public static Application get() {
		return sApp;
	}
}
