package com.selveno.fastdoor.views.tagview;

import android.content.res.Resources;

/**
 * Size helpers for views; uses the system display metrics, so no Context is needed.
 */
public class Utils {

	public static int dp2px(int dp) {
		float density = Resources.getSystem().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	public static int sp2px(int sp) {
		float scaled = Resources.getSystem().getDisplayMetrics().scaledDensity;
		return (int) (sp * scaled + 0.5f);
	}
}
