package com.core.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * String helpers.
 */
public class StringUtils {

	/**
	 * Reads the stream to its end as UTF-8 text. A null stream gives null. The caller still owns
	 * (and closes) the stream.
	 */
	public static String readStream(InputStream in) throws IOException {
		if (in == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toString("UTF-8");
	}
}
