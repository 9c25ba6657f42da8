/*
 * Camera-capture chooser that, from Android 7.0 (API 24) on, saves the photo to a new file in the
 * app's private files directory and hands the camera app a FileProvider content URI for it; older
 * versions use the superclass capture path. Either way the path is stored in the inherited
 * filePathOriginal and returned.
 */
package com.selveno.fastdoor.iteration.util.takephoto;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.selveno.common.utils.log.Logger;
import com.selveno.fastdoor.iteration.util.takephoto.api.ImageChooserManager;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class ImageChooserCompat extends ImageChooserManager {

	private static final String TAG = "ImageChooserCompat";

	public ImageChooserCompat(Activity activity, int chooserType, String folderName) {
		super(activity, chooserType, folderName);
	}

	public ImageChooserCompat(Fragment fragment, int chooserType, String folderName) {
		super(fragment, chooserType, folderName);
	}
	
	@Override
	protected String takePicture() throws Exception {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			checkDirectory();
			filePathOriginal = takePictureAboveAndroidN();
		} else {
			filePathOriginal = super.takePicture();
		}
		
		return filePathOriginal;
	}
	
	protected String takePictureAboveAndroidN() {
		File file;
		Uri uri;

		String fileName = getNewFileLocation("jpeg", Environment.DIRECTORY_PICTURES);
		file = new File(fileName);

		// Add support for android 7.0
		uri = FileProvider.getUriForFile(getContext(), getFileProviderAuthority(), file);
		Log.d(TAG, "takeVideoWithCamera: Temp Uri: " + uri.getPath());

		// The camera app writes the full-size image to the EXTRA_OUTPUT URI instead of returning
		// it in the result Intent; inherited extras are merged afterwards, so they can add or
		// replace keys.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		Log.d(TAG, "uri = " + uri);
		if (extras != null) {
			intent.putExtras(extras);
		}

		Log.d(TAG, "Temp Path for Camera capture: " + fileName);
		startActivity(intent);
		return fileName;
	}

	protected String getNewFileLocation(String extension, String parentDirectory) {
		File folder = new File(getContext().getFilesDir(), "pictures");
		if (!folder.exists()) {
			folder.mkdirs();
		}
		// A random UUID name gives each capture its own file, for example
		// <files>/pictures/<uuid>.jpeg; an IOException while creating it is only printed and the
		// path is still returned.
		File file = new File(folder.getAbsolutePath() + File.separator + UUID.randomUUID().toString() + "." + extension);

		//Create the file after the parent directory is created
		if (!file.exists()) {
			try {
				Logger.d("file not exists ,create it : %s ", file.getAbsolutePath());
				Logger.d("create result : " + (file.createNewFile()));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return file.getAbsolutePath();
	}

	/**
	 * Must match the authority of a FileProvider declared by the app whose paths cover
	 * files/pictures, or getUriForFile throws IllegalArgumentException.
	 */
	protected String getFileProviderAuthority() {
		return "com.selveno.fastdoor.fileprovider";
	}
}
