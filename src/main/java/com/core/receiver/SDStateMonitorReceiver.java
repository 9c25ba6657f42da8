package com.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.core.BaseConfig;
import com.core.log.Logger;

/**
 * SD卡状态监听<br>
 * Refreshes BaseConfig.IS_SD_CARD, and DOWNLOAD_PATH once BaseConfig.init has set it, when storage
 * is mounted, ejected or removed.
 */
public class SDStateMonitorReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent == null ? null : intent.getAction();
		boolean mounted;
		if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
			// A read-only mount is not usable for downloads, same rule as BaseConfig.init.
			mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		} else if (Intent.ACTION_MEDIA_EJECT.equals(action) || Intent.ACTION_MEDIA_REMOVED.equals(action)) {
			mounted = false;
		} else {
			return;
		}
		BaseConfig.IS_SD_CARD = mounted;
		if (!TextUtils.isEmpty(BaseConfig.DOWNLOAD_PATH)) {
			java.io.File dir = mounted ? context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) : null;
			BaseConfig.DOWNLOAD_PATH = dir != null ? dir.getAbsolutePath() : context.getFilesDir().getAbsolutePath();
		}
		Logger.d("SD state ", action, " IS_SD_CARD = ", BaseConfig.IS_SD_CARD, " DOWNLOAD_PATH = ", BaseConfig.DOWNLOAD_PATH);
	}
}
