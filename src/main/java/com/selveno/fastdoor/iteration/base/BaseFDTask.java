/*
 * Runs one POST request in the background: the request set with setReq is serialized to JSON, sent
 * to the stored base URL plus the path, and the reply is parsed into the response class. Errors
 * are logged and kept in the inherited exception field, and the result is then null.
 */
package com.selveno.fastdoor.iteration.base;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.base.BaseRequest;
import com.selveno.fastdoor.base.BaseResponse;
import com.selveno.fastdoor.base.DefaultAgentTask;
import com.selveno.fastdoor.confige.Confige;
import com.core.httpclient.HttpResult;
import com.core.httpclient.HttpUtils;
import com.core.log.Logger;
import com.google.gson.JsonSyntaxException;

public class BaseFDTask<Q extends BaseRequest, T extends BaseResponse> extends DefaultAgentTask<T> {

    private String taskName;
    private Q req;

    public BaseFDTask(String url, Class<T> clazz, String name) {
        // The base URL comes from shared preferences, empty when unset, so a path "/x" becomes
        // that base followed by "/x".
        super(App.pref.getString(Confige.Key.url, "").concat(url), clazz);
        taskName = name;
    }

    @Override
    protected String taskName() {
        return taskName;
    }

    @Override
    protected T doInBackground(Void... param) {
        try {
            if (needRequest) {

                HttpResult httpResult = HttpUtils.post_qf(url, mGson.toJson(getReq()));
                Logger.i("req url=" + url + "?param=" + mGson.toJson(getReq()));
                // A null HTTP result returns null without setting exception.
                if (httpResult != null) {
                    try {
                        String res = httpResult.getRes();
                        Logger.i(taskName, "-服务器返回： ", res);
                        return mGson.fromJson(res, responseClass);
                    } catch (JsonSyntaxException e) {
                        Logger.exception(e);
                        // Rethrown so the outer catch records it in exception and the task returns
                        // null.
                        throw new RuntimeException("Json \u00a0转化 Bean 异常 ");
                    }
                }
            } else {
                Logger.d("needRequest >>>>>", needRequest);
            }
        } catch (Exception e) {
            Logger.exception(e);
            exception = e;
        }
        return null;
    }


    public Q getReq() {
        return req;
    }

    public void setReq(Q req) {
        this.req = req;
    }
}
