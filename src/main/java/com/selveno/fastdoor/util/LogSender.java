/*
 * Reports an error event to a log endpoint as query parameters and only logs the server's reply.
 * The URL carries a timestamp, the network type, the encoded user agent, the stored user id and
 * the description, plus api and other when non-empty. Values from callers and the device are
 * Uri-encoded so separators in them do not break the query. The empty callbacks mean a failed send
 * is ignored.
 */
package com.selveno.fastdoor.util;

import android.net.Uri;
import android.text.TextUtils;

import com.selveno.common.utils.DeviceUtils;
import com.selveno.common.utils.log.Logger;
import com.selveno.fastdoor.AppConfig;
import com.selveno.fastdoor.iteration.net.JsonRequestListener;
import com.selveno.fastdoor.iteration.net.NetApi;
import com.selveno.fastdoor.iteration.net.volleyhttp.HttpError;
import com.selveno.fastdoor.iteration.util.PrefUtil;

public class LogSender {

    public static void sendLog(String api, String desc, String other) {
        // The millisecond timestamp makes every report URL distinct.
        String url = "https://log.example/app/exp?ts=" + System.currentTimeMillis();
        // Any connected network that is not Wi-Fi is reported as "4G", including other mobile or
        // wired connections.
        String networkType = !AppConfig.isNetConnected() ? "noConn" : AppConfig.isWIFIConnected() ? "wifi" : "4G";
        url += "&nt=" + networkType;
        url += "&uuid=" + Uri.encode(DeviceUtils.getUserAgent());
        int userId = PrefUtil.getInt("user_id");
        url += "&userid=" + userId;
        url += "&desc=" + Uri.encode(desc);
        // The session cookie goes only in the request's Cookie header (NetHelper.builder).
        if (!TextUtils.isEmpty(api)) {
            url += "&api=" + Uri.encode(api);
        }
        if(!TextUtils.isEmpty(other)) {
            url += "&other=" + Uri.encode(other);
        }
        NetApi.sendLog(url, new JsonRequestListener() {
            @Override
            public void onRequestStart() {

            }

            @Override
            public Object parseResponse(String response) throws Throwable {
                // JsonUtil.format throws on a non-JSON reply, so only JSON responses are logged in
                // indented form.
                Logger.d("上传异常日志 - 服务器返回：%s", JsonUtil.format(response));
                return null;
            }

            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onError(HttpError error) {

            }
        });
    }
}
