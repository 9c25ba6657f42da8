package com.core.upload;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.PowerManager;

import com.core.http_sina.HttpHandlerImpl;
import com.core.http_sina.IHttpRequest;
import com.core.log.Logger;

/**
 * Runs an upload request. Holds a partial wake lock while sending (when the app has WAKE_LOCK),
 * so the upload is not cut off when the screen turns off.
 */
public class UploadRunnable<T> extends HttpHandlerImpl.RequestPriorityRunnable<T> {

	private static final String TAG = "UploadRunnable";

	private final Context mContext;
	private PowerManager.WakeLock mWakeLock;

	public UploadRunnable(HttpHandlerImpl handler, IHttpRequest<T> request, Context context) {
		handler.super(request);
		mContext = context == null ? null : context.getApplicationContext();
	}

	@Override
	public void run() {
		if (getRequest().getUploadFile() != null) {
			Logger.d(TAG, "upload start: " + getRequest().getUploadFile().getAbsolutePath()
					+ " (" + getRequest().getUploadFile().length() + " bytes)");
		}
		acquireWakeLock();
		try {
			super.run();
		} finally {
			// Released on every exit of run(), including the early failure returns.
			if (mWakeLock != null && mWakeLock.isHeld()) {
				mWakeLock.release();
			}
			mWakeLock = null;
			Logger.d(TAG, "upload end, request id " + getRequest().getRequestId());
		}
	}

	private void acquireWakeLock() {
		if (mContext == null || mContext.checkCallingOrSelfPermission(Manifest.permission.WAKE_LOCK)
				!= PackageManager.PERMISSION_GRANTED) {
			return;
		}
		PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
		if (pm != null) {
			mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
			mWakeLock.setReferenceCounted(false);
			// Upper bound in case the request never returns.
			mWakeLock.acquire(10 * 60 * 1000L);
		}
	}
}
