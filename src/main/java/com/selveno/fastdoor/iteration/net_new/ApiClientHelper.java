/*
 * Builds a slash-separated user agent string from "fastdoor", the app version name and code joined
 * by an underscore, the Android release, the device model and the client id stored in preferences.
 */
package com.selveno.fastdoor.iteration.net_new;

import android.os.Build;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.confige.Confige;

/**
 * 
 * UserAgent帮助类
 */
public class ApiClientHelper {
    /**
     * 获取userAgent
     * @param appContext App对象实例
     * @return userAgent字符串
     */
	public static String getUserAgent(App appContext) {
        StringBuilder ua = new StringBuilder("fastdoor");
        ua.append('/' + appContext.getPackageInfo().versionName + '_' + appContext.getPackageInfo().versionCode);//App版本
        ua.append("/android");//手机系统平台
		ua.append("/" + Build.VERSION.RELEASE);//手机系统版本
        ua.append("/" + Build.MODEL); //手机型号
        // With no stored client id the default is empty, so the string ends in a bare slash.
        ua.append("/" + App.pref.getString(Confige.Key.clientId, ""));//客户端唯一标识
        return ua.toString();
	}
}
