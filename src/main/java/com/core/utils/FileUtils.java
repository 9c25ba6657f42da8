package com.core.utils;

import java.io.IOException;
import java.io.InputStream;

/**
 * File and stream helpers.
 */
public class FileUtils {

	/**
	 * Reads the stream to its end as UTF-8 text; the caller closes it.
	 */
	public static String readStream(InputStream in) throws IOException {
		return StringUtils.readStream(in);
	}
}
