/*
 * Handles JSON HTTP responses for loopj requests: the library calls parseResponse to turn the raw
 * body into the subclass's response type with Gson, then calls onSuccess or onFailure. The success
 * path runs a pre-hook, then passes the response to onSuccess(T) only when its respcd is "0000";
 * any other outcome shows a network-error toast. Subclasses supply getResponseClass and
 * onSuccess(T), and may override the start, failure and task-name hooks.
 */
package com.selveno.fastdoor.iteration.base;

import android.content.Context;

import com.selveno.fastdoor.base.BaseResponse;
import com.core.log.Logger;
import com.core.utils.Tips;
import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public abstract class BaseFDHttpResponseHandler<T extends BaseResponse> extends BaseJsonHttpResponseHandler<T> {

    private Context context;
    /**
     * One Gson is shared by all instances of every subclass; the first constructor call creates
     * it.
     */
    protected static Gson gson;

    public BaseFDHttpResponseHandler(Context context) {
        super();
        this.context = context;
        if (gson == null) {
            gson = new Gson();
        }
    }

    protected abstract void onSuccess(T response);

    protected void onBeforeHandleSuccessResult() {

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, T response) {
        // Runs before the status check, so the hook fires even when the body is null or carries an
        // error code.
        onBeforeHandleSuccessResult();
        Logger.d(getHttpTaskName() + " - 请求结果状态码：statusCode = " + statusCode);
        if (response != null) {
            // "0000" is the server's success code
            if ("0000".equals(response.getRespcd())) {
                onSuccess(response);
            } else {
                Tips.tipShort(context, "网络异常，请检查网络");
                Logger.e("请求失败！！ resperr : " + response.getResperr());
            }
        } else {
            Tips.tipShort(context, "网络出现异常，请检查网络");
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, T errorResponse) {
        Tips.tipShort(context, "网络异常，请检查网络");
        onFailure();
    }

    protected void onFailure() {

    }

    @Override
    protected T parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
        T responseBody = null;
        // A null body is logged and yields null, which onSuccess then reports with a toast;
        // nothing is thrown here.
        if (rawJsonData == null) {
            Logger.e("请求失败，服务器返回空！！\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
            if (isFailure) {
                Logger.e("请求失败！！\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
            }
        } else {
            Logger.d(getHttpTaskName() + " - 服务器返回：" + rawJsonData);

            // Parse errors from Gson are not caught here and leave the method as a Throwable.
            responseBody = gson.fromJson(rawJsonData, getResponseClass());
        }
        return responseBody;
    }

    @Override
    public void onStart() {
        onHttpStart();
    }

    /**
     * 请求开始
     */
    protected void onHttpStart() {

    }

    /**
     * 设置网络请求任务名称
     */
    protected String getHttpTaskName() {
        return "";
    }

    protected abstract Class<T> getResponseClass();
}
