/*
 * Builds HTTP requests against a configurable API host. It attaches the stored session cookie and
 * the device user agent, plus fixed device and version parameters. The host and cookie are kept in
 * PrefUtil preferences; setHostUrl also passes the host to ApiHttpClient as a format pattern.
 * Path-based builders join getHostUrl with a path from ApiConstant and set the HTTP method.
 * builderFull and builderCustomFullGET take a complete URL and add no headers or parameters.
 */
package com.selveno.fastdoor.iteration.net;

import com.selveno.common.utils.DeviceUtils;
import com.selveno.common.utils.log.Logger;
import com.selveno.fastdoor.App;
import com.selveno.fastdoor.iteration.net.volleyhttp.HttpMethod;
import com.selveno.fastdoor.iteration.net.volleyhttp.HttpRequest;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.iteration.net_new.ApiHttpClient;
import com.selveno.fastdoor.iteration.util.PrefUtil;

public class NetHelper {


    public static final int FIRST_TIMEOUT_MILLIS = 20 * 1000;

    public static final String KEY_COOKIE = "Cookie";
    public static final String KEY_USER_AGENT = "User-Agent";
    private static String user_agent;

    public static void cleanCookie() { // 清除cookie
        // Requests built after this send whatever getCookie then returns in their Cookie header.
        PrefUtil.remove("cookieid");
    }

    public static void setCookie(String cookie) {
        Logger.d("set cookie");
        PrefUtil.applyString("cookieid", cookie);
    }


    public static String getCookie() {
        return PrefUtil.getString("cookieid");
    }


    public static void setHostUrl(String host) {
        Logger.d("set host url = " + host);
        PrefUtil.applyString(Confige.Key.url, host);
        ApiHttpClient.setApiUrl(host + "%s");

    }


    public static String getHostUrl() {
        // Returns the online host when no host has been set.
        return PrefUtil.getString(Confige.Key.url, "https://api.svc.example");
    }


    public static String getFullUrl(String url) {
        return getHostUrl() + url;
    }

    /**
     * 目前主要服务器
     */
    public static HttpRequest.Builder builderPOST(String partUrl) {
        return builderMethod(partUrl, HttpMethod.POST);
    }


    public static HttpRequest.Builder builderGET(String partUrl) {
        return builderMethod(partUrl, HttpMethod.GET);
    }

    public static HttpRequest.Builder builderDelete(String partUrl) {
        return builderMethod(partUrl, HttpMethod.DELETE);
    }

    public static HttpRequest.Builder builderMethod(String partUrl, HttpMethod method) {
        return builderPartUrl(partUrl).setMethod(method);
    }

    public static HttpRequest.Builder builderPartUrl(String partUrl) {
        // builderPOST, builderGET, builderDelete and builderMethod all end here, so path-based
        // requests get the default headers and parameters from builder.
        return builder(getFullUrl(partUrl));
    }

    public static HttpRequest.Builder builderFullGET(String url) {
        return builderFullUrlMethod(url, HttpMethod.GET);
    }

    public static HttpRequest.Builder builderCustomFullGET(String url) {
        // Unlike builderFullGET, this leaves out the cookie, the user agent and the device and
        // version parameters.
        return builderFull(url).setMethod(HttpMethod.GET);
    }


    public static HttpRequest.Builder builderFullUrlMethod(String url, HttpMethod method) {
        return builder(url).setMethod(method);
    }

    public static HttpRequest.Builder builder(String fullUrl) {
        Logger.d("user_agent = "+DeviceUtils.getUserAgent());
        // Every request from this builder carries the Cookie and User-Agent headers, plus
        // device=android and the app version code as parameters.
        return new HttpRequest.Builder(fullUrl).addHeader(KEY_COOKIE, getCookie())
                .addHeader(KEY_USER_AGENT, DeviceUtils.getUserAgent())
                .put("device", "android")
                .put("version", App.getAppVersionCode());
    }


    public static HttpRequest.Builder builderFull(String fullUrl) {
        return new HttpRequest.Builder(fullUrl);
    }


    public static String getHostName() {
        String theUrl = getHostUrl();
        // 去掉 "://" 及之前的协议部分
        return theUrl.substring(theUrl.indexOf("://") + 3);
    }

}
