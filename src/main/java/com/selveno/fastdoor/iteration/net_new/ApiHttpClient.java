/*
 * Wraps one shared static AsyncHttpClient for API calls against a base URL read from preferences.
 * setHttpClient must install that client, which also adds fixed Accept headers, before any request
 * or header method runs. The GET, POST and PUT calls pass their parameters through
 * setDeviceAndVersion, which adds device and version fields. They also resolve a relative path
 * through the API_URL format string, while the Direct variants take an absolute URL. A cookie
 * string is cached in a static field and loaded lazily from preferences.
 */
package com.selveno.fastdoor.iteration.net_new;

import android.content.Context;
import android.text.TextUtils;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.confige.Confige;
import com.core.log.Logger;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Locale;

/**
 * 接口请求类
 */
public class ApiHttpClient {
	public static final String LOG_TAG = ApiHttpClient.class.getSimpleName();

	/**
	 * Read once when the class is first loaded, so a URL saved to preferences later does not
	 * change HOST.
	 */
	public static final String HOST = App.pref.getString(Confige.Key.url, "");

	/**
	 * Format template with one %s slot for the relative path; replacing it through setApiUrl
	 * changes every later absolute URL.
	 */
	private static String API_URL = HOST+"%s";

	private static String appCookie;
	/**
	 * Starts null and is only assigned in setHttpClient, so every request method depends on that
	 * call having run first.
	 */
	public static AsyncHttpClient client;
	
	public static final String GET = "GET:";
	public static final String POST = "POST:";
	public static final String PUT = "PUT:";
	public static final String DELETE = "DELETE:";

	private ApiHttpClient() { }
	
	public static AsyncHttpClient getHttpClient() {
		return client;
	}

	public static void cancelAll(Context context) {
		client.cancelRequests(context, true);
	}

	public static void delete(String urlString, AsyncHttpResponseHandler handler) {
	    client.delete(getAbsoluteApiUrl(urlString), handler);
	    Logger.i(DELETE + urlString);
	}
	
	public static void get(String urlString, AsyncHttpResponseHandler handler) {
		get(urlString, null, handler);
	}
	public static void get(String urlString, RequestParams params, AsyncHttpResponseHandler handler) {
		// A null params is replaced by a new RequestParams, so callers may pass null and still
		// send device and version.
		params = setDeviceAndVersion(params);
		client.get(getAbsoluteApiUrl(urlString), params, handler);
	}

	/**
	 * 获取绝对路径
	 * @param partialUrl 部分路径
	 * @return 绝对路径
	 */
	public static String getAbsoluteApiUrl(String partialUrl) {
        // With HOST "base/" and partialUrl "orders/list", the template "base/%s" yields
        // "base/orders/list".
        return String.format(API_URL, partialUrl);
	}

	public static String getApiUrl() {
		return API_URL;
	}

	/** 
	 * 直接获取指定URL的内容 (主要针对返回第三方api数据的情况)
	 * @param url 绝对路径
	 */
	public static void getDirect(String url, AsyncHttpResponseHandler res) {
		// Appends with "&", so the given URL is expected to already carry a query string; device
		// and version go into the URL text rather than a RequestParams.
		url += "&device=android&version=" + App.getAppVersionCode();
		client.get(url, res);
		log("GET " + url);
	}

	public static void log(String content) {
		Logger.i(content);
	}

	public static void post(String urlString, AsyncHttpResponseHandler handler) {
		post(urlString, null, handler);
	}
	public static void post(String urlString, RequestParams params, AsyncHttpResponseHandler handler) {
		params = setDeviceAndVersion(params);
	    client.post(getAbsoluteApiUrl(urlString), params, handler);
	    log(POST + getAbsoluteApiUrl(urlString) + "?" + params);
	}

	/**
	 * 直接向指定URL发送post请求 (主要针对返回第三方api数据的情况)
	 * @param url 绝对路径
	 */
	public static void postDirect(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		params = setDeviceAndVersion(params);
		client.post(url, params, handler);
	    log(POST + url + "?" + params);
	}
	
	public static void put(String urlString, AsyncHttpResponseHandler handler) {
		put(urlString, null, handler);
	}
	public static void put(String urlString, RequestParams params, AsyncHttpResponseHandler handler) {
		params = setDeviceAndVersion(params);
	    client.put(getAbsoluteApiUrl(urlString), params, handler);
	    log(PUT + urlString + "?" + params);
	}

	public static void setApiUrl(String newApiUrl) {
		// The new value must keep a %s slot, because getAbsoluteApiUrl fills it with
		// String.format.
		API_URL = newApiUrl;
	}

	public static void setHttpClient(AsyncHttpClient c) {
		client = c;
		// Headers are attached to the client instance here, so a client installed later through
		// this method gets them again.
		client.addHeader("Accept-Language", Locale.getDefault().toString());
		client.addHeader("Accept", "application/json");
		client.addHeader("Accept-Charset", "utf-8");
	}

	public static void setUserAgent(String userAgent) {
		client.setUserAgent(userAgent);
	}

	public static void setCookie(String cookie) {
		client.addHeader("Cookie", cookie);
	}

	/**
	 * 清除cookie
	 */
	public static void cleanCookie() {
		// Only the cached field is cleared; the next getCookie call finds it empty and reloads
		// "cookieid" from preferences.
		appCookie = "";
	}

	/**
	 * 获取cookie值
	 */
	public static String getCookie(App appContext) {
		// An empty or null cache triggers the preference read, and an absent key yields "".
		if (TextUtils.isEmpty(appCookie))
			appCookie = App.pref.getString("cookieid", "");
		return appCookie;
	}
	
	/**
	 * Every parameterised request funnels through here, so device "android" and the app version
	 * code are sent with each GET, POST and PUT.
	 */
	private static RequestParams setDeviceAndVersion(RequestParams params) {
		if (params == null) {
			params = new RequestParams();
		}
		params.put("device", "android");
		params.put("version", App.getAppVersionCode());
		return params;
	}
}
