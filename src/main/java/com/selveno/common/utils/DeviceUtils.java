package com.selveno.common.utils;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import com.selveno.common.BaseApp;

/**
 * Device description.
 */
public class DeviceUtils {

	private static String sUserAgent;

	/**
	 * "&lt;package&gt;/&lt;versionName&gt;_&lt;versionCode&gt;/android/&lt;release&gt;/&lt;model&gt;/&lt;ANDROID_ID&gt;", ASCII only
	 * so it is a valid header value. Also used as the device id in logs.
	 */
	public static synchronized String getUserAgent() {
		if (sUserAgent != null) {
			return sUserAgent;
		}
		Application app = BaseApp.get();
		StringBuilder ua = new StringBuilder();
		String androidId = null;
		if (app != null) {
			ua.append(app.getPackageName());
			try {
				PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
				ua.append('/').append(info.versionName).append('_').append(info.versionCode);
			} catch (Exception e) {
				ua.append("/unknown");
			}
			androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
		} else {
			ua.append("app/unknown");
		}
		ua.append("/android/").append(Build.VERSION.RELEASE).append('/').append(Build.MODEL);
		ua.append('/').append(androidId == null ? "" : androidId);
		String value = toAscii(ua.toString());
		// Not cached before the app is known, so a later call gets the full string.
		if (app != null) {
			sUserAgent = value;
		}
		return value;
	}

	private static String toAscii(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			sb.append(c >= 0x20 && c < 0x7f ? c : '_');
		}
		return sb.toString();
	}
}
