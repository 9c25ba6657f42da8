/*
 * Handles each broadcast by passing the system ConnectivityManager, fetched on the first broadcast
 * and then cached in cm, together with the context to NetUtils.setNetState.
 */
package com.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.core.utils.NetUtils;

/**
 * 网络监听广播
 * 
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {
	private ConnectivityManager cm;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (cm == null) {
			cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		NetUtils.setNetState(cm, context);
	}
}
