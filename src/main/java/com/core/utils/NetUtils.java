/*
 * Refreshes the shared BaseConfig network flags from the active network. It looks up the
 * ConnectivityManager from the context when none is passed. A missing manager or permission leaves
 * both flags false.
 */
package com.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.core.BaseConfig;
import com.core.log.Logger;

/**
 * Keeps BaseConfig.NET_CONNECTED and BaseConfig.IS_WIFI in step with the active network.
 */
public class NetUtils {

	public static void setNetState(ConnectivityManager cm, Context context) {
		NetworkInfo info = null;
		try {
			if (cm == null && context != null) {
				cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			}
			if (cm != null) {
				info = cm.getActiveNetworkInfo();
			}
		} catch (SecurityException e) {
			// ACCESS_NETWORK_STATE missing: report no network.
			Logger.exception(e);
		}
		// Both flags are rewritten on every call, so losing the network clears a stale connected
		// state.
		BaseConfig.NET_CONNECTED = info != null && info.isConnected();
		// The short-circuit on NET_CONNECTED keeps a null info from being dereferenced.
		BaseConfig.IS_WIFI = BaseConfig.NET_CONNECTED && info.getType() == ConnectivityManager.TYPE_WIFI;
		Logger.d("NET_CONNECTED = ", BaseConfig.NET_CONNECTED, ", IS_WIFI = ", BaseConfig.IS_WIFI);
	}
}
