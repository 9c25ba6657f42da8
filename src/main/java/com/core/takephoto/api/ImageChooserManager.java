/*
 * Holds either an Activity or a Fragment; getContext resolves whichever is set, and it serves both
 * to launch intents and to locate the storage folder. The camera output path goes from takePicture
 * into filePathOriginal and is read back by checkCapturedImage, so the result must reach this
 * instance or one restored with reinitialize. In submit, the worker copies or checks the original,
 * then scaleImage decodes with a power-of-two sample size, scales, rotates by EXIF and writes JPEG
 * copies through writeJpeg. Every failure reaches the listener through onError, which also logs
 * it.
 */
package com.core.takephoto.api;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.core.log.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照/相册选图<br>
 * choose() starts the gallery (ChooserType.REQUEST_PICK_PICTURE) or the camera
 * (ChooserType.REQUEST_CAPTURE_PICTURE) for result, with the chooser type as request code. Pass
 * the result to submit(requestCode, data); the image is copied into the folder, scaled copies are
 * made, and the listener is called on a worker thread.<br>
 * Files go to &lt;external files&gt;/Pictures/&lt;folderName&gt; (internal files/pictures/&lt;folderName&gt;
 * when there is no external storage). From Android 7 the camera is given a content uri of the
 * FileProvider "&lt;package&gt;.fileprovider", whose paths must cover that folder.
 */
public class ImageChooserManager {

	private static final String TAG = "ImageChooserManager";

	/**
	 * Longest-side limits in pixels for the larger and smaller scaled copies.
	 */
	private static final int THUMBNAIL_SIZE = 1280;
	private static final int THUMBNAIL_SMALL_SIZE = 720;
	/**
	 * Used for scaled copies and for the camera's small-bitmap fallback.
	 */
	private static final int JPEG_QUALITY = 85;

	private Activity activity;
	private Fragment fragment;
	/**
	 * Also the request code given to startActivityForResult, which is what submit later matches
	 * against.
	 */
	private final int chooserType;
	private final String folderName;
	private final boolean shouldCreateThumbnails;
	private ImageChooserListener listener;
	/** Camera output path; kept by callers across recreation and given back via reinitialize. */
	private String filePathOriginal;
	private Bundle extras;

	public ImageChooserManager(Activity activity, int chooserType, String folderName,
			boolean shouldCreateThumbnails) {
		this.activity = activity;
		this.chooserType = chooserType;
		this.folderName = folderName;
		this.shouldCreateThumbnails = shouldCreateThumbnails;
	}

	public ImageChooserManager(Fragment fragment, int chooserType, String folderName,
			boolean shouldCreateThumbnails) {
		this.fragment = fragment;
		this.chooserType = chooserType;
		this.folderName = folderName;
		this.shouldCreateThumbnails = shouldCreateThumbnails;
	}

	public void setImageChooserListener(ImageChooserListener listener) {
		this.listener = listener;
	}

	/** Extra values added to the camera / gallery intent. */
	public void setExtras(Bundle extras) {
		this.extras = extras;
	}

	/**
	 * Restores the camera output path returned by an earlier choose().
	 */
	public void reinitialize(String path) {
		filePathOriginal = path;
	}

	/**
	 * Starts the chooser. Returns the camera output path (keep it for reinitialize), or null for
	 * the gallery.
	 */
	public String choose() throws Exception {
		// With the Activity constructor this is never null; it only fails for a Fragment that has
		// no Activity.
		if (getContext() == null) {
			throw new IllegalStateException("Fragment is not attached to an Activity");
		}
		switch (chooserType) {
		case ChooserType.REQUEST_PICK_PICTURE:
			pickImage();
			return null;
		case ChooserType.REQUEST_CAPTURE_PICTURE:
			return takePicture();
		default:
			throw new IllegalArgumentException("Cannot choose an image with chooser type " + chooserType);
		}
	}

	private void pickImage() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
	}

	private String takePicture() throws IOException {
		// The empty file is created before the camera runs, so checkCapturedImage can tell a
		// finished capture from the placeholder by its length.
		File file = newFile("jpg");
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// Throws IllegalArgumentException when the FileProvider is missing or does not
			// cover the folder.
			uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", file);
		} else {
			uri = Uri.fromFile(file);
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// The camera app needs these grants to write through the content uri on Android 7 and
		// later.
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		if (extras != null) {
			intent.putExtras(extras);
		}
		filePathOriginal = file.getAbsolutePath();
		startActivity(intent);
		Logger.d(TAG, "camera output: " + filePathOriginal);
		return filePathOriginal;
	}

	private void startActivity(Intent intent) {
		if (fragment != null) {
			// When a Fragment was given, the result is delivered to that Fragment rather than to
			// its Activity.
			fragment.startActivityForResult(intent, chooserType);
		} else {
			activity.startActivityForResult(intent, chooserType);
		}
	}

	/**
	 * Handles the result of the chooser started by choose(). Work is done on a new thread; the
	 * listener gets onImageChosen or onError there.
	 */
	public void submit(final int requestCode, final Intent data) {
		final Context context = getContext();
		if (context == null) {
			onError("No context to read the image");
			return;
		}
		// The worker keeps the application context, which stays valid even if the Activity
		// finishes while the copy runs.
		final Context appContext = context.getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String original;
					if (requestCode == ChooserType.REQUEST_PICK_PICTURE) {
						original = copyPickedImage(appContext, data);
					} else if (requestCode == ChooserType.REQUEST_CAPTURE_PICTURE) {
						original = checkCapturedImage(data);
					} else {
						onError("Unknown request code " + requestCode);
						return;
					}
					// A null original means onError has already been reported, so the worker
					// simply stops.
					if (original == null) {
						return;
					}
					ChosenImage image = new ChosenImage();
					image.setFilePathOriginal(original);
					// Without thumbnails all three paths in ChosenImage name the original file.
					if (shouldCreateThumbnails) {
						image.setFileThumbnail(scaleImage(original, THUMBNAIL_SIZE, "_thumb"));
						image.setFileThumbnailSmall(scaleImage(original, THUMBNAIL_SMALL_SIZE, "_thumb_small"));
					} else {
						image.setFileThumbnail(original);
						image.setFileThumbnailSmall(original);
					}
					if (listener != null) {
						listener.onImageChosen(image);
					}
				} catch (IOException e) {
					Logger.exception(e);
					onError(e.getMessage());
				} catch (OutOfMemoryError e) {
					onError("Out of memory while processing the image");
				} catch (RuntimeException e) {
					Logger.exception(e);
					onError(e.toString());
				}
			}
		}, "ImageChooser").start();
	}

	private String copyPickedImage(Context context, Intent data) throws IOException {
		Uri uri = data == null ? null : data.getData();
		if (uri == null) {
			onError("Image Uri was null!");
			return null;
		}
		ContentResolver resolver = context.getContentResolver();
		// When the MIME type maps to no extension, the copy is named with .jpg.
		String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
		File file = newFile(TextUtils.isEmpty(extension) ? "jpg" : extension);
		// openInputStream throws FileNotFoundException for an unreadable uri, which submit reports
		// as an IOException.
		InputStream in = resolver.openInputStream(uri);
		if (in == null) {
			onError("Could not open " + uri);
			return null;
		}
		OutputStream out = null;
		try {
			out = new BufferedOutputStream(new FileOutputStream(file));
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
			if (out != null) {
				out.close();
			}
		}
		return file.getAbsolutePath();
	}

	private String checkCapturedImage(Intent data) throws IOException {
		if (TextUtils.isEmpty(filePathOriginal)) {
			onError("Camera output path is unknown (call reinitialize with the path from choose)");
			return null;
		}
		File file = new File(filePathOriginal);
		// A non-empty file means the camera honoured EXTRA_OUTPUT.
		if (file.isFile() && file.length() > 0) {
			return filePathOriginal;
		}
		// Some cameras ignore EXTRA_OUTPUT and return only a small bitmap.
		Object bitmap = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
		if (bitmap instanceof Bitmap) {
			writeJpeg((Bitmap) bitmap, file);
			return filePathOriginal;
		}
		onError("Camera did not save the picture");
		return null;
	}

	/**
	 * Writes an upright copy whose longest side is at most maxSize next to the original.
	 */
	private String scaleImage(String original, int maxSize, String suffix) throws IOException {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(original, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			throw new IOException("Not an image: " + original);
		}
		int longest = Math.max(opts.outWidth, opts.outHeight);
		int sample = 1;
		// Largest power of two that keeps the decoded image at least maxSize; for a 4000 px side
		// and 1280 the loop stops at 2 (2000 px), for 720 it stops at 4 (1000 px).
		while (longest / (sample * 2) >= maxSize) {
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap decoded = BitmapFactory.decodeFile(original, opts);
		if (decoded == null) {
			throw new IOException("Could not decode " + original);
		}
		Matrix matrix = new Matrix();
		// Capped at 1 so small images are never enlarged; continuing the example, 1280 / 2000
		// gives 0.64 and 720 / 1000 gives 0.72.
		float scale = Math.min(1f, (float) maxSize / Math.max(decoded.getWidth(), decoded.getHeight()));
		matrix.postScale(scale, scale);
		// BitmapFactory ignores EXIF orientation and the written JPEG carries no EXIF, so the
		// rotation is baked into the pixels.
		int rotation = getRotation(original);
		if (rotation != 0) {
			matrix.postRotate(rotation);
		}
		Bitmap result = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
		// createBitmap can return the same object when the matrix changes nothing; recycling it
		// then would destroy the result.
		if (result != decoded) {
			decoded.recycle();
		}
		String base = original;
		int dot = base.lastIndexOf('.');
		// The extension is stripped only when the dot lies in the file name, not in a directory
		// name; photo.png becomes photo_thumb.jpg.
		if (dot > base.lastIndexOf(File.separatorChar)) {
			base = base.substring(0, dot);
		}
		File out = new File(base + suffix + ".jpg");
		writeJpeg(result, out);
		result.recycle();
		return out.getAbsolutePath();
	}

	private static int getRotation(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			// An unreadable EXIF block means no rotation.
			return 0;
		}
	}

	private static void writeJpeg(Bitmap bitmap, File file) throws IOException {
		OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
		try {
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
				throw new IOException("Could not write " + file);
			}
		} finally {
			out.close();
		}
	}

	private File newFile(String extension) throws IOException {
		File dir = getDirectory();
		// Files are named by the current millisecond; an existing file with that name is reused
		// rather than treated as an error.
		File file = new File(dir, System.currentTimeMillis() + "." + extension);
		if (!file.exists() && !file.createNewFile()) {
			throw new IOException("Could not create " + file);
		}
		return file;
	}

	private File getDirectory() throws IOException {
		Context context = getContext();
		if (context == null) {
			throw new IOException("No context");
		}
		String name = TextUtils.isEmpty(folderName) ? "images" : folderName;
		// A read-only mount counts as no external storage and uses the internal folder.
		File base = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) : null;
		if (base == null) {
			base = new File(context.getFilesDir(), "pictures");
		}
		File dir = new File(base, name);
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("Could not create " + dir);
		}
		return dir;
	}

	private Context getContext() {
		if (activity != null) {
			return activity;
		}
		// getActivity is null while the Fragment is detached, which choose and submit turn into
		// errors.
		return fragment == null ? null : fragment.getActivity();
	}

	/**
	 * The listener runs on the calling thread when called before the worker starts, and on the
	 * worker thread otherwise.
	 */
	private void onError(String reason) {
		Logger.e(TAG + " " + reason);
		if (listener != null) {
			listener.onError(reason);
		}
	}
}
