package com.core.lazy_sina;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.core.log.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 图片磁盘缓存<br>
 * One file per key (md5 of the key) in the app's cache dir ("images"), on external storage when
 * it is ready. When the files pass maxBytes, the least recently used are deleted.
 */
public class DiskLruCache {

	private static final String TAG = "DiskLruCache";
	private static final String CACHE_DIR = "images";
	private static final String FILE_PREFIX = "cache_";
	private static final int JPEG_QUALITY = 85;

	private final File mCacheDir;
	private final long mMaxBytes;
	private long mCacheBytes = 0;
	/** absolute path -> file size, in access order (eldest first). */
	private final LinkedHashMap<String, Long> mEntries = new LinkedHashMap<String, Long>(32, 0.75f, true);

	private DiskLruCache(File cacheDir, long maxBytes) {
		mCacheDir = cacheDir;
		mMaxBytes = maxBytes;
		File[] files = cacheDir.listFiles();
		if (files != null) {
			// Oldest first, so the access order starts from the last-modified order.
			Arrays.sort(files, new Comparator<File>() {
				@Override
				public int compare(File a, File b) {
					long d = a.lastModified() - b.lastModified();
					return d < 0 ? -1 : (d > 0 ? 1 : 0);
				}
			});
			for (File f : files) {
				if (f.isFile()) {
					mEntries.put(f.getAbsolutePath(), f.length());
					mCacheBytes += f.length();
				}
			}
		}
		trimToSize();
	}

	/**
	 * Opens the cache; null when the directory can not be created or written.
	 */
	public static DiskLruCache openCache(Context context, boolean sdcardReady, int maxBytes) {
		File dir = getCacheDir(context, sdcardReady);
		if (dir == null) {
			return null;
		}
		if (!dir.exists() && !dir.mkdirs()) {
			Logger.e(TAG + " can not create " + dir);
			return null;
		}
		if (!dir.isDirectory() || !dir.canWrite()) {
			return null;
		}
		return new DiskLruCache(dir, maxBytes);
	}

	/**
	 * Size in bytes of all cached files.
	 */
	public static long getCacheSize(Context context, boolean sdcardReady) {
		File dir = getCacheDir(context, sdcardReady);
		long size = 0;
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isFile()) {
					size += f.length();
				}
			}
		}
		return size;
	}

	/**
	 * Reads the bitmap stored at filePath (or, if null, the key's own file). Null if not cached.
	 */
	public synchronized Bitmap get(String url, String filePath) {
		File file = filePath != null ? new File(filePath) : getFile(url);
		if (file == null || !file.isFile()) {
			if (file != null) {
				forget(file);
			}
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		if (bitmap == null) {
			// Broken file: drop it so the image is downloaded again.
			forget(file);
			file.delete();
			return null;
		}
		// get() moves the entry to the most recently used end.
		if (mEntries.get(file.getAbsolutePath()) == null) {
			mEntries.put(file.getAbsolutePath(), file.length());
			mCacheBytes += file.length();
		}
		file.setLastModified(System.currentTimeMillis());
		return bitmap;
	}

	/**
	 * Stores the bitmap under the key's own file.
	 */
	public synchronized void put(String key, Bitmap bitmap) {
		File file = getFile(key);
		if (file != null) {
			write(key, bitmap, file);
		}
	}

	/**
	 * Stores the bitmap at filePath (the path getFile gave for url). id is the caller's record id,
	 * only logged.
	 */
	public synchronized void put(String url, Bitmap bitmap, String filePath, long id) {
		File file = filePath != null ? new File(filePath) : getFile(url);
		if (file != null) {
			write(url, bitmap, file);
			Logger.d(TAG, "cached id " + id + " -> " + file.getName());
		}
	}

	/**
	 * The file a key is (or would be) stored in; the file may not exist yet.
	 */
	public File getFile(String url) {
		if (url == null) {
			return null;
		}
		return new File(mCacheDir, FILE_PREFIX + md5(url));
	}

	/**
	 * Deletes every cached file.
	 */
	public synchronized void clearCache(Context context, boolean sdcardReady) {
		File dir = getCacheDir(context, sdcardReady);
		deleteFiles(dir);
		if (!mCacheDir.equals(dir)) {
			deleteFiles(mCacheDir);
		}
		mEntries.clear();
		mCacheBytes = 0;
	}

	private void write(String key, Bitmap bitmap, File file) {
		if (bitmap == null || bitmap.isRecycled()) {
			return;
		}
		boolean png = bitmap.hasAlpha() || key.toLowerCase().endsWith(".png");
		OutputStream out = null;
		try {
			out = new BufferedOutputStream(new FileOutputStream(file), 8 * 1024);
			boolean ok = bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
					JPEG_QUALITY, out);
			out.close();
			out = null;
			if (!ok) {
				file.delete();
				return;
			}
			forget(file);
			mEntries.put(file.getAbsolutePath(), file.length());
			mCacheBytes += file.length();
			trimToSize();
		} catch (IOException e) {
			Logger.exception(e);
			file.delete();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}

	private void forget(File file) {
		Long size = mEntries.remove(file.getAbsolutePath());
		if (size != null) {
			mCacheBytes -= size;
		}
	}

	private void trimToSize() {
		Iterator<Map.Entry<String, Long>> it = mEntries.entrySet().iterator();
		while (mCacheBytes > mMaxBytes && it.hasNext()) {
			Map.Entry<String, Long> eldest = it.next();
			new File(eldest.getKey()).delete();
			mCacheBytes -= eldest.getValue();
			it.remove();
		}
	}

	private static File getCacheDir(Context context, boolean sdcardReady) {
		if (context == null) {
			return null;
		}
		File base = sdcardReady ? context.getExternalCacheDir() : null;
		if (base == null) {
			base = context.getCacheDir();
		}
		return base == null ? null : new File(base, CACHE_DIR);
	}

	private static void deleteFiles(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isFile()) {
					f.delete();
				}
			}
		}
	}

	private static String md5(String key) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(key.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(bytes.length * 2);
			for (byte b : bytes) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return String.valueOf(key.hashCode());
		} catch (java.io.UnsupportedEncodingException e) {
			return String.valueOf(key.hashCode());
		}
	}
}
