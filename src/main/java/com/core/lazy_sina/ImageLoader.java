/*
 * Loads bitmaps into ImageViews by checking, in order, a memory LRU cache, a soft-reference
 * second-level cache, a disk cache and finally the network. On the UI thread, displayImage tags
 * the view with its url and either shows a cached bitmap or pushes an ImageRef that sendRequest
 * passes, one at a time, to a background HandlerThread. That thread reads the disk cache and
 * always replies to the UI handler, which shows the bitmap and releases the next request. On a
 * disk miss, a TaskRunnable on a thread pool downloads, decodes and caches the image, then posts
 * it to the main thread. The view's tag is the shared guard: a bitmap is shown only while the tag
 * still equals its url, and failures clear the tag so the same url can be requested again.
 */
package com.core.lazy_sina;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.core.app.Const;
import com.core.http_sina.IHttpHandler;
import com.core.log.Logger;
import com.core.utils.AndroidUtil;
import com.core.utils.ToastManager;

import java.io.File;
import java.lang.ref.SoftReference;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Stack;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

public class ImageLoader {

	private final static String TAG = "ImageLoader";
	/**
	 * Joins url, width and height into the memory and disk key for resized images.
	 */
	private static final String SPLIT = "_";
	/**
	 * 默认的bitmap最大的大小，默认位1.2M
	 */
	private static final int DEFAULT_BITMAP_MAX_SIZE = 1200000;
	/**
	 * 10,485,760 bytes, passed to DiskLruCache.openCache as its size limit.
	 */
	private static final int DISK_CACHE_SIZE = 1024 * 1024 * 10;

	/**
	 * Size above which the second-level map drops its least recently read entry.
	 */
	private static final int MAX_CAPACITY = 30;
	/** 线程池的最大容量 **/
	private static final int MAX_POOL_SIZE = 20;
	/** 消息:请求 **/
	private static final int MSG_REQUEST = 1;
	/** 消息:回复 **/
	private static final int MSG_REPLY = 2;
	/** 消息:停止 **/
	private static final int MSG_STOP = 3;

	/**
	 * Set by destroy just before evictAll, so entryRemoved recycles evicted bitmaps instead of
	 * moving them to the soft cache.
	 */
	private boolean mDestroyed;

	private IHttpHandler mHttpHandler;

	private DiskLruCache mDiskCache;
	private LruCache<String, Bitmap> mMemoryCache;
	private Map<String, SoftReference<Bitmap>> mSecondLevelCache;

	/**
	 * LIFO, so the most recently requested view is served first; queueImage keeps at most one
	 * pending ref per view.
	 */
	private Stack<ImageRef> mImageQueue = new Stack<ImageLoader.ImageRef>();
	/**
	 * Refs already sent to the loader thread, in send order; each MSG_REPLY removes the head,
	 * which pairs it with its request because only one request is in flight at a time.
	 */
	private Queue<ImageRef> mRequestQueue = new LinkedList<ImageRef>();

	private BlockingQueue<Runnable> mWorkQueue;
	private ThreadPoolExecutor mExecutor;

	private Context mContext;

	/**
	 * False while a request is on the loader thread; set back to true when its reply is handled,
	 * which gates sendRequest to one request at a time.
	 */
	private boolean mImageLoaderIdle = true;
	/**
	 * Checked both before a task is queued and again when it runs, so turning it off also stops
	 * tasks already waiting in the pool.
	 */
	private boolean mCanDownloadImage = true;

	private Handler mImageLoaderHandler;
	/**
	 * Posts network results to the UI thread; set to null by destroy so late results are dropped.
	 */
	private Handler mMainHandler;
	private AfterLoadFromNetListener mListener;

	private static ImageLoader sInstance = null;
	private final int mSdkVersion;

	private StringBuilder mBuilder;

	/**
	 * Built during construction, which getInstance restricts to the main thread, so replies are
	 * handled on the UI thread.
	 */
	private Handler mImageManagerHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
				case MSG_REPLY:
					// Removed even when the reply carries no bitmap, keeping this queue in step
					// with the requests sent.
					ImageRef imageRef = mRequestQueue.remove();
					if (null != imageRef && imageRef.imageView != null
							&& imageRef.imageView.getTag() != null && imageRef.url != null) {
						if (msg.obj instanceof Bitmap && msg.obj != null) {
							Bitmap bitmap = (Bitmap) msg.obj;
							// Shows the bitmap only if the view has not been rebound to another
							// url since the request.
							if (imageRef.url.equals(imageRef.imageView.getTag())) {
								setImageBitmap(imageRef.imageView, bitmap, false, imageRef.callBack);
							}
						}
					}
					break;

				default:
					break;
				}
			}
			// Each reply frees the loader thread and immediately sends the next queued ref, if
			// any.
			mImageLoaderIdle = true;
			if (null != mImageLoaderHandler) {
				sendRequest();
			}
		};

	};

	private ImageLoader(Context context, IHttpHandler httpHandler) {
		context = context.getApplicationContext();
		mContext = context;
		mMainHandler = new Handler();

		mHttpHandler = httpHandler;

		// Bounded at 20; the request handler checks this size itself before executing, and
		// DiscardOldestPolicy covers a full queue.
		mWorkQueue = new LinkedBlockingQueue<Runnable>(MAX_POOL_SIZE);
		mExecutor = new ThreadPoolExecutor(Const.IMAGELOADER_THREAD_DEF_WORKER_COUNT,
				Const.IMAGELOADER_THREAD_MAX_WORKER_COUNT, Const.IMAGELOADER_THREAD_KEEP_ALIVE_TIME, TimeUnit.SECONDS,
				mWorkQueue, new ThreadFactory() {
					// Numbers the pool threads for their names: ImageLoader #1, #2 and so on.
					private final AtomicInteger mCount = new AtomicInteger(1);

					public Thread newThread(Runnable r) {
						return new Thread(r, TAG + " #"
								+ mCount.getAndIncrement());
					}
				}, new ThreadPoolExecutor.DiscardOldestPolicy());

		mSdkVersion = Build.VERSION.SDK_INT;
		// 内存缓存取应用内存上限（最多按32MB计）的1/8
		final ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		int memClass = am.getMemoryClass();
		Logger.d(TAG, "ImageLoader  =========== memClass = " + memClass);
		if (memClass > 32) {
			memClass = 32;
		}
		// For example, memClass 64 is capped to 32, giving 32 * 1024 * 1024 / 8 = 4,194,304 bytes;
		// memClass 24 gives 3,145,728.
		int cacheSize = memClass * 1024 * 1024 / 8;
		Logger.d(TAG, "ImageLoader  =========== cacheSize = " + cacheSize);
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {

			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Entries are weighed in bytes, so the limit above is a byte budget.
				return getBitmapSize(value);
			}

			@Override
			protected void entryRemoved(boolean evicted, String key,
					Bitmap oldValue, Bitmap newValue) {
				// After destroy, evicted bitmaps are recycled; otherwise a removed bitmap is kept
				// as a soft reference in the second-level cache.
				if (mDestroyed) {
					if (null != oldValue) {
						oldValue.recycle();
					}
				} else {
					if(TextUtils.isEmpty(key)){
						return;
					}
					SoftReference<Bitmap> reference;
					try {
						if (null != oldValue) {
							reference = new SoftReference<Bitmap>(oldValue);
							mSecondLevelCache.put(key, reference);
						} else {
							// With no old value, any soft copy under the key is removed and
							// recycled.
							reference = mSecondLevelCache.remove(key);
							Bitmap bitmap = null;
							if (null != reference) {
								bitmap = reference.get();
							}
							if (null != bitmap && !bitmap.isRecycled()) {
								bitmap.recycle();
							}
						}
					} catch (Exception e) {
						Logger.e("key = " + key + " - oldValue = " + oldValue, e);
						e.printStackTrace();
					}
				}
			}
		};

		// Access-ordered map: once it holds more than 30 entries, the least recently read entry is
		// dropped. Synchronized, as evictions on download threads write it while the UI thread
		// reads it.
		mSecondLevelCache = Collections.synchronizedMap(new LinkedHashMap<String, SoftReference<Bitmap>>(
				15, 0.75f, true) {
			private static final long serialVersionUID = 1L;

			@Override
			protected boolean removeEldestEntry(
					java.util.Map.Entry<String, SoftReference<Bitmap>> eldest) {
				return size() > MAX_CAPACITY;
			}
		});
		// 缓存初始化
		mDiskCache = DiskLruCache.openCache(context,
				AndroidUtil.isSdcardReady(), DISK_CACHE_SIZE);
		Logger.d(TAG,"mDiskCache == " + mDiskCache);
		// Without a disk cache, urlToFilePath returns null, so displayImage requests with
		// saveToLocal are dropped.
		if (null == mDiskCache) {
			ToastManager.getInstance().showSystemToast(
					"sdcard已写保护,图片无法加载！", Toast.LENGTH_LONG);
		}
	}

	public synchronized static ImageLoader getInstance(Context context,
			IHttpHandler httpHandler) {
		// The handlers created in the constructor bind to the calling thread's looper and must be
		// on the main thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new RuntimeException("Cannot instantiate outside UI thread.");
		}
		if (null == sInstance) {
			sInstance = new ImageLoader(context, httpHandler);
		}
		return sInstance;
	}

	/**
	 * Returns null until the two-argument getInstance has run, and again after destroy.
	 */
	public static ImageLoader getInstance() {
		return sInstance;
	}

	public void displayImage(ImageView imageView, String url, int defaultResId,
			long _id, LoaderCallBack callBack, boolean saveToLocal) {
		if (null == imageView) {
			return;
		}
		Object objTag = imageView.getTag();
		if (null != objTag) {
			// The view is already showing or loading this url, so it is not reloaded.
			if (objTag.toString().equals(url)) {
				return;
			}
		}
		if (defaultResId >= 0) {
			try {
				imageView.setImageResource(defaultResId);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		// The tag is set before the empty check, so an empty url still replaces an older tag and
		// cancels its pending display.
		imageView.setTag(url);
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Bitmap bitmap = getBitmapFromCache(url);
		if (null != bitmap) {
			setImageBitmap(imageView, bitmap, false, callBack);
		} else {
			String fileDir = urlToFilePath(url);
			// Saving needs a file path from the disk cache; with none, the request is dropped and
			// only the placeholder stays.
			if (saveToLocal) {
				if (null != fileDir) {
					queueImage(new ImageRef(imageView, url, fileDir,
							defaultResId, _id, callBack, saveToLocal));
				}
			} else {
				queueImage(new ImageRef(imageView, url, fileDir, defaultResId,
						_id, callBack, saveToLocal));
			}
		}
	}

	public void displayImage(ImageView imageView, String url, int defaultResId,
			long _id, LoaderCallBack callBack) {
		displayImage(imageView, url, defaultResId, _id, callBack, true);
	}

	public void displayImage(ImageView imageView, String url,
			int defaultResId, int width, int height, long _id,
			LoaderCallBack callBack, boolean saveToLocal) {
		if (null == imageView) {
			return;
		}
		// The placeholder goes into the background only when none is set, and the image is cleared
		// so the background shows.
		if (defaultResId >= 0) {
			Drawable bk = imageView.getBackground();
			if (null == bk) {
				imageView.setBackgroundResource(defaultResId);
			}
			imageView.setImageDrawable(null);
		}
		if (url == null || url.equals("")) {
			return;
		}
		imageView.setTag(url);
		// The key is the url, width and height joined by SPLIT, e.g. "a.png", 100, 80 gives
		// "a.png_100_80", the key TaskRunnable stores a resized download under.
		Bitmap bitmap = mMemoryCache.get(url + SPLIT + width + SPLIT + height);
		if (null != bitmap) {
			setImageBitmap(imageView, bitmap, false, callBack);
		} else {
			String fileDir = urlToFilePath(url);
			if (saveToLocal) {
				if (null != fileDir) {
					queueImage(new ImageRef(imageView, url, fileDir,
							defaultResId, width, height, _id, callBack,
							saveToLocal));
				}
			} else {
				queueImage(new ImageRef(imageView, url, fileDir, defaultResId,
						width, height, _id, callBack, saveToLocal));
			}
		}
	}

	public void queueImage(ImageRef imageRef) {
		Iterator<ImageRef> iterator = mImageQueue.iterator();
		ImageRef img = null;
		while (iterator.hasNext()) {
			img = iterator.next();
			// Drops older pending refs for the same view, so a recycled list row loads only its
			// latest url.
			if (img.imageView == imageRef.imageView) {
				iterator.remove();
			}
		}
		mImageQueue.push(imageRef);
		sendRequest();
	}

	private void sendRequest() {
		if (null == mImageLoaderHandler) {
			// The loader thread is created on the first request and reused afterwards.
			HandlerThread handlerThread = new HandlerThread("ImageLoader");
			handlerThread.start();
			mImageLoaderHandler = new ImageLoaderHandler(
					handlerThread.getLooper());
		}
		if (mImageLoaderIdle && mImageQueue.size() > 0) {
			ImageRef ref = mImageQueue.pop();
			Message msg = mImageLoaderHandler.obtainMessage(MSG_REQUEST, ref);
			mImageLoaderHandler.sendMessage(msg);
			mImageLoaderIdle = false;
			mRequestQueue.add(ref);
		}
	}

	class ImageLoaderHandler extends Handler {

		public ImageLoaderHandler(Looper looper) {
			super(looper);

		}

		@Override
		public void handleMessage(Message msg) {
			if (msg == null) {
				return;
			}
			switch (msg.what) {
			case MSG_REQUEST:
				Bitmap bitmap = null;
				// A breakable block: every break reaches sendMsgReply, while the returns skip it.
				do {
					if (null == msg.obj) {
						break;
					}
					if (!(msg.obj instanceof ImageRef)) {
						break;
					}
					ImageRef imageRef = (ImageRef) msg.obj;
					String url = imageRef.url;
					if (null == url) {
						// 不回复
						return;
					}
					if (null != mDiskCache) {
						bitmap = mDiskCache.get(url, imageRef.filePath);
					}
					if (null != bitmap) {
						// A resized request is cached under url_width_height, a full-size one
						// under the bare url.
						if (imageRef.width != 0 && imageRef.height != 0) {
							Bitmap cacheBitmap = mMemoryCache.get(url + SPLIT
									+ imageRef.width + SPLIT + imageRef.height);
							if (null == cacheBitmap) {
								// 如果内存没有缓存这个bitmap，再缓存
								mMemoryCache.put(url + SPLIT + imageRef.width
										+ SPLIT + imageRef.height, bitmap);
							}
						} else {
							Bitmap cacheBitmap = mMemoryCache.get(imageRef.url);
							if (null == cacheBitmap) {
								// 如果内存没有缓存这个bitmap，再缓存
								mMemoryCache.put(url, bitmap);
							}
						}
					} else {
						// With no network or downloads turned off, the tag is cleared and a null
						// reply is sent.
						if (!AndroidUtil.isNetworkConnected(mContext)) {
							setEmptyTag(url, imageRef);
							break;
						}
						if (!mCanDownloadImage) {
							setEmptyTag(url, imageRef);
							break;
						}
						TaskRunnable task = new TaskRunnable(imageRef);
						// When the pool queue already holds 20 tasks, a queued task for the same
						// url means this one is skipped; otherwise the oldest queued task is taken
						// out and reset to make room.
						if (mWorkQueue.size() >= MAX_POOL_SIZE) {
							// 如果队列满了，判断是否和将要加入的一个条件
							if (mWorkQueue.contains(task)) {
								// 如果有，则不加入队列
								// The tag is cleared so a later request for this view is not dropped.
								setEmptyTag(url, imageRef);
								sendMsgReply(null);
								return;
							} else {
								// 如果没有，则移除第一个元素，加入新的元素
								TaskRunnable dropped = (TaskRunnable) mWorkQueue.remove();
								// 将这个被移除的变为null
								dropped.reset();
							}
						}
						mExecutor.execute(task);
						break;
					}
				} while (false);
				// Also reached after a download is handed to the pool; the reply is then null, so
				// the loader moves on and the network result arrives later through
				// threadUpdateImage.
				sendMsgReply(bitmap);
				break;
			case MSG_STOP:
				// Ends the HandlerThread's loop; destroy sends this.
				Looper.myLooper().quit();
				break;
			default:
				break;
			}
		}
	}

	private void setImageBitmap(ImageView imageView, Bitmap bitmap,
			boolean fadeIn, LoaderCallBack callBack) {
		if (callBack != null) {
			// The callback may replace the bitmap before it is shown.
			bitmap = callBack.changeBitmapCallback(bitmap, imageView);
		}
		// fadeIn is true only for network loads. A set listener replaces the default 300 ms
		// cross-fade.
		if (fadeIn) {
			if (mListener != null) {
				mListener.show(imageView, bitmap);
			} else {
				TransitionDrawable td = new TransitionDrawable(new Drawable[] {
						new ColorDrawable(android.R.color.transparent),
						new BitmapDrawable(bitmap) });
				td.setCrossFadeEnabled(true);
				try {
					imageView.setImageDrawable(td);
				} catch (Exception e) {

				}
				td.startTransition(300);
			}

		} else {
			try {
				imageView.setImageBitmap(bitmap);
			} catch (Exception e) {

			}
		}
	}

	private byte[] loadByteArrayFromNetwork(String url) throws Exception {
		try {
			// Exceptions pass through to TaskRunnable, whose catch blocks handle each type.
			HttpResponse response = mHttpHandler.executeRequest(new HttpGet(url));
			return EntityUtils.toByteArray(response.getEntity());
		} catch (UnknownHostException e) {
			throw e;
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Downloads, decodes and caches one image on a pool thread, then hands it to the UI thread.
	 */
	public class TaskRunnable implements Runnable {
		private ImageRef imageRef;

		public TaskRunnable(ImageRef imageRef) {
			this.imageRef = imageRef;
		}
		
		@Override
		public int hashCode() {
			return imageRef.url.hashCode();
		}
		
		@Override
		public boolean equals(Object o) {
			// Two tasks compare equal when their hash codes match, that is, the url's hash code,
			// which the contains check in the request handler relies on.
			return !(o == null || hashCode() != o.hashCode());
		}

		@Override
		public void run() {
			Bitmap bitmap = null;
			String url = imageRef.url;
			do {
				try {
					Logger.d(TAG, "TaskRunnable url = " + url);
					byte[] data = null;
					// Checked again here because the flag may have changed while the task waited
					// in the queue.
					if (mCanDownloadImage) {
						data = loadByteArrayFromNetwork(url);
					} else {
						setEmptyTag(url, imageRef);
						break;
					}
					if (null != data) {
						BitmapFactory.Options opt = new BitmapFactory.Options();
						opt.inSampleSize = 1;
						opt.inPurgeable = true;
						opt.inInputShareable = true;
						// This first pass reads only the image size, so the sample size can be
						// chosen before decoding pixels.
						opt.inJustDecodeBounds = true;
						BitmapFactory.decodeByteArray(data, 0,
								data.length, opt);
						// At 4 bytes a pixel, a 600x600 image needs 1,440,000 bytes, which exceeds
						// 1,200,000 and so decodes at 300x300; a 500x500 image needs 1,000,000 and
						// decodes at full size.
						if (opt.outHeight * opt.outWidth * 4 > DEFAULT_BITMAP_MAX_SIZE) {
							opt.inSampleSize = 2;
						}
						opt.inJustDecodeBounds = false;
						Bitmap decoded = BitmapFactory.decodeByteArray(
								data, 0, data.length, opt);
						if (imageRef.width != 0 && imageRef.height != 0) {
							// OPTIONS_RECYCLE_INPUT: decoded is recycled once the thumbnail is
							// made.
							bitmap = ThumbnailUtils.extractThumbnail(decoded,
									imageRef.width, imageRef.height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
						} else {
							bitmap = decoded;
						}
						if (null != bitmap && url != null) {
							if (imageRef.width != 0 && imageRef.height != 0) {
								// 压缩的情况
								String key = url + SPLIT + imageRef.width
										+ SPLIT + imageRef.height;
								if (imageRef.saveToLocal) {
									// The resized bitmap goes to disk under the composite key; the
									// full-size one below is stored with its file path and id.
									mDiskCache.put(key, bitmap);
								}
								mMemoryCache.put(key, bitmap);
							} else {
								// 没有压缩的情况
								if (imageRef.saveToLocal) {
									mDiskCache.put(url, bitmap,
											imageRef.filePath, imageRef._id);
								}
								mMemoryCache.put(url, bitmap);
							}

						}
					}
				} catch (UnknownHostException e) {
					Logger.d(TAG, "UnknownHostException 应该是断网了 = " + url);
					// Each failure clears the tag, so a later displayImage for the same url is not
					// dropped by the tag check.
					setEmptyTag(url, imageRef);
					e.printStackTrace();
				} catch (SocketTimeoutException e) {
					Logger.d(TAG, "SocketTimeoutException 读流超时 = " + url);
					setEmptyTag(url, imageRef);
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					//内存溢出处理
					setEmptyTag(url, imageRef);
					e.printStackTrace();
				} catch (Exception e) {
					Logger.d(TAG, "Exception 其他异常 = " + url);
					setEmptyTag(url, imageRef);
					e.printStackTrace();
				}

			} while (false);

			// 在ImageView的Tag不变的情况下显示图片
			if (null != bitmap && url.equals(imageRef.imageView.getTag())) {
				threadUpdateImage(imageRef.imageView, bitmap, imageRef.callBack);
			}
		}

		/**
		 * 重置TaskRunnable
		 */
		public void reset() {
			// Called on a task taken out of the full work queue: its view's tag is cleared so it
			// can be requested again, and the ref is released.
			if (null != imageRef) {
				setEmptyTag(imageRef.url, imageRef);
				imageRef = null;
			}
		}
	}

	/**
	 * Returns null when there is no disk cache or it gives no file for the url.
	 */
	public String urlToFilePath(String url) {
		String path = null;
		if (null != mDiskCache) {
			File file = mDiskCache.getFile(url);
			if (null != file) {
				path = file.getAbsolutePath();
			}
		}
		return path;
	}

	/**
	 * Clears only pending refs; the request on the loader thread and pool tasks continue.
	 */
	public void stop() {
		mImageQueue.clear();
	}

	private void sendMsgReply(Bitmap bitmap) {
		if (null == mImageManagerHandler) {
			return;
		}
		// A null bitmap still produces a reply, which is what frees the loader for its next
		// request.
		Message msg = mImageManagerHandler.obtainMessage(MSG_REPLY, bitmap);
		mImageManagerHandler.sendMessage(msg);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	public int getBitmapSize(Bitmap bitmap) {
		// Both branches give the bitmap's size in bytes; getByteCount exists from API 12.
		if (mSdkVersion >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			return bitmap.getByteCount();
		}
		// Pre HC-MR1
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	public void destroy() {
		if (mImageLoaderHandler != null) {
			// MSG_STOP is queued before pending requests and replies are removed, so the loader
			// thread quits once it reaches it.
			mImageLoaderHandler.sendEmptyMessage(MSG_STOP);
			mImageLoaderHandler.removeMessages(MSG_REQUEST);
			mImageManagerHandler.removeMessages(MSG_REPLY);
		}

		mMainHandler = null;
		mWorkQueue.clear();
		mRequestQueue.clear();
		mImageQueue.clear();
		if (mMemoryCache != null) {
			// Must be set before evictAll so entryRemoved recycles bitmaps rather than filling the
			// soft cache.
			mDestroyed = true;
			mMemoryCache.evictAll();
		}

		if (null != mSecondLevelCache) {
			Iterator<Map.Entry<String, SoftReference<Bitmap>>> iterator = mSecondLevelCache
					.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, SoftReference<Bitmap>> next = iterator.next();
				SoftReference<Bitmap> value = next.getValue();
				Bitmap bitmap = value.get();
				// Soft references may already be cleared, and bitmaps may already be recycled, so
				// both are checked before recycling.
				if (null != bitmap && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			mSecondLevelCache.clear();
		}
		mContext = null;
		// The next getInstance(context, httpHandler) builds a new loader.
		sInstance = null;
	}

	/**
	 * 在imageView显示之前，返回一个肯定不能为null的bitmap给你改变并且显示
	 */
	public interface LoaderCallBack {
		/**
		 * 该方法在imageView显示bitmap之前回调
		 */
		Bitmap changeBitmapCallback(Bitmap bitmap, ImageView imageView);
	}

	public interface AfterLoadFromNetListener {
		/**
		 * 仅仅对于从网络加载的imageView的动画控制
		 */
		void show(ImageView imageView, Bitmap bitmap);
	}

	/**
	 * Carries one request from displayImage through the queues to the task; width and height stay
	 * 0 for full-size loads.
	 */
	class ImageRef {
		ImageView imageView;
		String url;
		String filePath;
		int width = 0;
		int height = 0;
		int resId;
		long _id;
		LoaderCallBack callBack;
		boolean saveToLocal;

		ImageRef(ImageView imageView, String url, String filePath,
				int defaultResId, int width, int height, long _id,
				LoaderCallBack callBack, boolean saveToLocal) {
			this.imageView = imageView;
			this.url = url;
			this.filePath = filePath;
			this.resId = defaultResId;
			this.width = width;
			this.height = height;
			this._id = _id;
			this.callBack = callBack;
			this.saveToLocal = saveToLocal;
		}

		ImageRef(ImageView imageView, String url, String filePath,
				int defaultResId, long _id, LoaderCallBack callBack,
				boolean saveToLocal) {
			this.imageView = imageView;
			this.url = url;
			this.filePath = filePath;
			this.resId = defaultResId;
			this._id = _id;
			this.callBack = callBack;
			this.saveToLocal = saveToLocal;
		}
	}

	public Bitmap getBitmapFromCache(String url) {
		Bitmap bitmap = mMemoryCache.get(url);
		// A soft hit is moved back into the memory cache and removed from the soft map; a cleared
		// reference is dropped.
		if (null == bitmap && mSecondLevelCache.size() > 0) {
			SoftReference<Bitmap> softReference = mSecondLevelCache.get(url);
			if (null != softReference) {
				bitmap = softReference.get(); // 获取该bitmap
				if (null == bitmap) {
					// bitmap已经被回收释放了
					mSecondLevelCache.remove(url);
				} else {
					mMemoryCache.put(url, bitmap);
					mSecondLevelCache.remove(url);
				}
			}
		}
		return bitmap;
	}

	public void setListener(AfterLoadFromNetListener listener) {
		mListener = listener;
	}

	private void threadUpdateImage(final ImageView imageView, final Bitmap bitmap,
			final LoaderCallBack callBack) {
		// After destroy, mMainHandler is null and results are discarded.
		if (null == mMainHandler) {
			return;
		}
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				// Network results are passed with fadeIn true, so they use the listener or the
				// cross-fade.
				setImageBitmap(imageView, bitmap, true, callBack);
			}
		});
	}
	
	public long getCachedSize(Context context){
		// Reports the disk cache size on the same storage, SD card or internal, that isSdcardReady
		// selects.
		return DiskLruCache.getCacheSize(context, AndroidUtil.isSdcardReady());
	}
	
	public void clearCache(Context context){
		if(null != mDiskCache){
			mDiskCache.clearCache(context, AndroidUtil.isSdcardReady());
		}else{
			ToastManager.getInstance().showSystemToast("sdcard已写保护！", Toast.LENGTH_LONG);
		}
	}
	
	public void setCanDownloadImage(boolean isCan){
		// False makes the request handler and waiting tasks skip downloads and clear the matching
		// view tags.
		mCanDownloadImage = isCan;
	}
	
	private void setEmptyTag(String url , ImageRef imageRef){
		// Clears the tag only while it still holds this url, so a newer url bound to the view is
		// kept.
		if (url.equals(imageRef.imageView.getTag())) {
			imageRef.imageView.setTag(null);
		}
	}
}
