/*
 * Resolves a colour resource through the Application held by BaseApp, so BaseApp.set must already
 * have run.
 */
package com.selveno.common.utils;

import androidx.core.content.ContextCompat;

import com.selveno.common.BaseApp;

/**
 * Colour resources without a Context.
 */
public class ColorUtils {

	public static int getColor(int colorResId) {
		return ContextCompat.getColor(BaseApp.get(), colorResId);
	}
}
