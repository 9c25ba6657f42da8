/*
 * Fetches the user's order lists: the endpoint is fixed at construction, setReq supplies a
 * GetUserOrderListReq, and doInBackground posts it and parses the reply into GetUserOrderListRes.
 * When the inherited needRequest flag is false, nothing is sent and null comes back. Errors are
 * logged and stored in the inherited exception field rather than thrown.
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

public class GetUserOrderListTask extends DefaultAgentTask<GetUserOrderListRes> {

    private GetUserOrderListReq req;

    public GetUserOrderListTask() {
        // The endpoint is the stored base URL read at construction plus the list path.
        super(App.pref.getString(Confige.Key.url ,"") + Confige.getUserOrderList, GetUserOrderListRes.class);
    }

    @Override
    protected GetUserOrderListRes doInBackground(Void... params) {
        if(needRequest) {
            try {
                // getReq() becomes the POST body, so setReq has to be called before the task runs.
                HttpResult httpResult = HttpUtils.post_qf(url, GsonMapper.getInstance().toJson(getReq()));
                if (httpResult != null) {
                    try {
                        String res = httpResult.getRes();
                        Logger.i(taskName(), "服务器返回： ", res);
                        return mGson.fromJson(res, GetUserOrderListRes.class);
                    } catch (JsonSyntaxException e) {
                        Logger.exception(e);
                        // Caught by the outer catch below, so the caller sees exception set and a
                        // null result instead of a crash.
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

    public GetUserOrderListReq getReq() {
        return req;
    }

    public void setReq(GetUserOrderListReq req) {
        this.req = req;
    }

}
