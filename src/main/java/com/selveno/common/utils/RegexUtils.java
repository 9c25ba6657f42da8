package com.selveno.common.utils;

import java.util.regex.Pattern;

/**
 * Input format checks.
 */
public class RegexUtils {

	/** 1 followed by 10 digits (mainland mobile number, simple form). */
	private static final Pattern MOBILE_SIMPLE = Pattern.compile("^1\\d{10}$");

	public static boolean isMobileSimple(CharSequence input) {
		return input != null && input.length() > 0 && MOBILE_SIMPLE.matcher(input).matches();
	}
}
