/*
 * Submits an order's account: setReq provides the SubmitOrderAccountReq, and doInBackground posts
 * it as JSON to the submitOrderAccount endpoint. The reply is parsed only as a plain BaseResponse,
 * so no extra payload is read. Errors are logged, stored in the inherited exception field, and end
 * in a null return.
 */
package com.selveno.fastdoor.module.order.task;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.base.BaseResponse;
import com.selveno.fastdoor.base.DefaultAgentTask;
import com.selveno.fastdoor.confige.Confige;
import com.core.httpclient.HttpResult;
import com.core.httpclient.HttpUtils;
import com.core.log.Logger;
import com.core.utils.GsonMapper;
import com.google.gson.JsonSyntaxException;

public class SubmitOrderAccountTask extends DefaultAgentTask<BaseResponse> {

    private SubmitOrderAccountReq req;

    public SubmitOrderAccountTask() {
        // The endpoint is fixed here from the base URL read at construction.
        super(App.pref.getString(Confige.Key.url ,"") + Confige.submitOrderAccount, BaseResponse.class);
    }

    @Override
    protected BaseResponse doInBackground(Void... params) {
        if(needRequest) {
            try {
                // getReq() is the body, so setReq has to be called before the task runs.
                HttpResult httpResult = HttpUtils.post_qf(url, GsonMapper.getInstance().toJson(getReq()));
                if (httpResult != null) {
                    try {
                        String res = httpResult.getRes();
                        Logger.i(taskName(), "服务器返回： ", res);
                        // Only the base response fields are mapped; any data payload in the reply
                        // is dropped.
                        return mGson.fromJson(res, BaseResponse.class);
                    } catch (JsonSyntaxException e) {
                        Logger.exception(e);
                        // The outer catch takes this exception as well, so the caller sees
                        // exception set and null.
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
        return "提交订单";
    }

    public SubmitOrderAccountReq getReq() {
        return req;
    }

    public void setReq(SubmitOrderAccountReq req) {
        this.req = req;
    }
}
