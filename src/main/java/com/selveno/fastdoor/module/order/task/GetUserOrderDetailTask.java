/*
 * Fetches one order's detail: the constructor fixes the endpoint, the caller passes a
 * GetUserOrderDetailReq through setReq, and doInBackground posts it as JSON and parses the reply
 * into GetUserOrderDetailRes. Failures are not thrown to the caller; they are logged, kept in the
 * inherited exception field, and the method returns null.
 */
package com.selveno.fastdoor.module.order.task;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.base.DefaultAgentTask;
import com.selveno.fastdoor.confige.Confige;
import com.core.httpclient.HttpResult;
import com.core.httpclient.HttpUtils;
import com.core.log.Logger;
import com.core.utils.GsonMapper;
import com.google.gson.JsonSyntaxException;

public class GetUserOrderDetailTask extends DefaultAgentTask<GetUserOrderDetailRes> {

    private GetUserOrderDetailReq req;

    public GetUserOrderDetailTask() {
        // The base URL is read from preferences once, here, so a later change to the stored value
        // does not reach a task already built.
        super(App.pref.getString(Confige.Key.url ,"") + Confige.getUserOrderDetail, GetUserOrderDetailRes.class);
    }

    @Override
    protected GetUserOrderDetailRes doInBackground(Void... params) {
        if(needRequest) {
            try {
                HttpResult httpResult = HttpUtils.post_qf(url, GsonMapper.getInstance().toJson(getReq()));
                // A null result skips parsing and returns null without setting exception, so
                // callers cannot tell it apart from a skipped request by that field.
                if (httpResult != null) {
                    try {
                        String res = httpResult.getRes();
                        Logger.i(taskName(), "服务器返回： ", res);
                        return mGson.fromJson(res, GetUserOrderDetailRes.class);
                    } catch (JsonSyntaxException e) {
                        Logger.exception(e);
                        // This is thrown inside the outer try, so the outer catch takes it too: a
                        // malformed reply ends with exception set and null returned.
                        throw new RuntimeException("Json \u00a0转化 Bean 异常 ");
                    }
                }
            } catch (Exception e) {
                Logger.exception(e);
                this.exception = e;
            }
        }else{
            Logger.d("needRequest >>>>>", needRequest);
        }
        return null;
    }

    @Override
    protected String taskName() {
        return "获得未完成订单列表";
    }

    public GetUserOrderDetailReq getReq() {
        return req;
    }

    public void setReq(GetUserOrderDetailReq req) {
        this.req = req;
    }
}
