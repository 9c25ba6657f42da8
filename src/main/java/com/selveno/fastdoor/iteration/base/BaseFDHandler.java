/*
 * Turns the raw text of a request into a typed bean and routes it to one of three outcomes.
 * onRequestStart forwards to onHttpStart. parseResponse keeps the raw text in rawJson and parses
 * it with Gson into getResponseClass(). onSuccess then takes the parsed object and passes it, with
 * the text kept by parseResponse, to the subclass hooks, so parseResponse must run first for each
 * reply. A null or empty reply is treated like a network failure: it shows a tip and calls
 * onFailure.
 */
package com.selveno.fastdoor.iteration.base;

import android.content.Context;

import com.core.log.Logger;
import com.core.utils.Tips;
import com.google.gson.Gson;
import com.selveno.fastdoor.base.BaseResponse;
import com.selveno.fastdoor.iteration.net.JsonRequestListener;
import com.selveno.fastdoor.iteration.net.volleyhttp.HttpError;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Listener of the volley-style NetApi: parses the reply into getResponseClass() (by default the
 * type argument of the subclass) and hands a "0000" reply to onSuccess(T, json), any other
 * reply to onSuccessButNotOk(T). Network failures show a tip and call onFailure().
 */
public abstract class BaseFDHandler<T> implements JsonRequestListener {

    /**
     * One Gson instance is shared by all handlers.
     */
    protected static final Gson gson = new Gson();
    protected Context context;
    /**
     * Volatile so the text written in parseResponse is seen by onSuccess even if the two run on
     * different threads.
     */
    private volatile String rawJson;

    public BaseFDHandler(Context context) {
        this.context = context;
    }

    protected abstract void onSuccess(T bean, String json);

    /** A reply whose respcd is not "0000": shows the server's message. */
    protected void onSuccessButNotOk(T bean) {
        // Beans that are not a BaseResponse get no tip here; a null or empty message falls back to
        // a generic one.
        if (bean instanceof BaseResponse) {
            String err = ((BaseResponse) bean).getResperr();
            Tips.tipShort(context, err == null || err.isEmpty() ? "请求失败" : err);
        }
    }

    protected void onHttpStart() {
    }

    /** Called first for every outcome (success, refusal or failure). */
    protected void onBeforeHandleResult() {
    }

    protected void onFailure() {
    }

    protected String getHttpTaskName() {
        return getClass().getSimpleName();
    }

    @SuppressWarnings("unchecked")
    protected Class<T> getResponseClass() {
        // Walks up plain superclasses until it finds the parameterized one. For example, with Foo
        // extending Bar and Bar extending BaseFDHandler<X>, it goes from Bar to BaseFDHandler<X>
        // and returns X. A generic argument such as List<Y> yields the raw List, and a type
        // variable falls through to the exception.
        Type t = getClass().getGenericSuperclass();
        while (t instanceof Class && t != Object.class) {
            t = ((Class<?>) t).getGenericSuperclass();
        }
        if (t instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
            if (arg instanceof Class) {
                return (Class<T>) arg;
            }
            if (arg instanceof ParameterizedType) {
                return (Class<T>) ((ParameterizedType) arg).getRawType();
            }
        }
        throw new IllegalStateException(getHttpTaskName() + ": override getResponseClass()");
    }

    @Override
    public void onRequestStart() {
        onHttpStart();
    }

    @Override
    public Object parseResponse(String response) throws Throwable {
        rawJson = response;
        Logger.d(getHttpTaskName() + " - 服务器返回：" + response);
        // An empty reply yields null, which onSuccess reports as a network failure.
        if (response == null || response.isEmpty()) {
            return null;
        }
        return gson.fromJson(response, getResponseClass());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object data) {
        onBeforeHandleResult();
        if (data == null) {
            Tips.tipShort(context, "网络出现异常，请检查网络");
            onFailure();
            return;
        }
        T bean = (T) data;
        // A bean that is not a BaseResponse has no code to check, so it always counts as success.
        if (!(bean instanceof BaseResponse) || "0000".equals(((BaseResponse) bean).getRespcd())) {
            onSuccess(bean, rawJson);
        } else {
            onSuccessButNotOk(bean);
        }
    }

    @Override
    public void onError(HttpError error) {
        onBeforeHandleResult();
        Logger.e(getHttpTaskName() + " - 请求失败：" + error.getMessage());
        Tips.tipShort(context, "网络异常，请检查网络");
        onFailure();
    }
}
