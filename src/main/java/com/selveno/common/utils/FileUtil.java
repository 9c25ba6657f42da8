package com.selveno.common.utils;

import android.content.Context;

import java.io.File;

/**
 * Fixed files in the app's private storage (OCR camera output).
 */
public class FileUtil {

	/** Photo taken for text recognition. */
	public static File getSaveFile(Context context) {
		return new File(context.getFilesDir(), "pic.jpg");
	}

	/** Photo taken by the plain picture flow; kept apart from getSaveFile. */
	public static File getPictureSaveFile(Context context) {
		return new File(context.getFilesDir(), "pic2.jpg");
	}
}
