package com.selveno.fastdoor;

import com.core.BaseConfig;

/**
 * The app's view of the network state and debug switch kept in BaseConfig.
 */
public class AppConfig extends BaseConfig {

	public static boolean isNetConnected() {
		return NET_CONNECTED;
	}

	public static boolean isWIFIConnected() {
		return IS_WIFI;
	}
}
