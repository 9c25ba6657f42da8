/*
 * Sends a grab request for an order set: the endpoint comes from the base URL and the grabOrderSet
 * path, setReq provides the GrabNewOrderReq, and doInBackground posts it and parses the reply into
 * GrabNewOrderRes. Failures are logged and kept in the inherited exception field, and the method
 * then returns null.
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

public class GrabNewOrderTask extends DefaultAgentTask<GrabNewOrderRes> {
    private GrabNewOrderReq req;

    public GrabNewOrderTask() {
        // Base URL is read once at construction, so the endpoint is fixed for this instance.
        super(App.pref.getString(Confige.Key.url ,"") + Confige.grabOrderSet, GrabNewOrderRes.class);
    }

    @Override
    protected GrabNewOrderRes doInBackground(Void... params) {
        if(needRequest) {
            try {
                // The request is serialized from getReq(), so setReq must come first.
                HttpResult httpResult = HttpUtils.post_qf(url, GsonMapper.getInstance().toJson(getReq()));
                if (httpResult != null) {
                    try {
                        String res = httpResult.getRes();
                        Logger.i(taskName(), "服务器返回： ", res);
                        return mGson.fromJson(res, GrabNewOrderRes.class);
                    } catch (JsonSyntaxException e) {
                        Logger.exception(e);
                        // Lands in the outer catch, turning a bad reply into a stored exception
                        // and a null result.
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
        return "抢单";
    }

    public GrabNewOrderReq getReq() {
        return req;
    }

    public void setReq(GrabNewOrderReq req) {
        this.req = req;
    }
}
