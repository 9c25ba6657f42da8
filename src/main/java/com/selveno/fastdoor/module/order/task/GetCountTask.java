/*
 * Queries count information by posting the GetCountReq set through setReq, as JSON, to the base
 * URL joined with the count path, and parses the reply into GetCountRes. Unlike the sibling tasks,
 * it does not override taskName, so the name used in its log line comes from DefaultAgentTask.
 * Failures return null with the cause kept in exception.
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

public class GetCountTask extends DefaultAgentTask<GetCountRes>{
    private GetCountReq req;

    public GetCountTask(){
        super(App.pref.getString(Confige.Key.url, "") + Confige.getCountInfo, GetCountRes.class);
    }
    @Override
    protected GetCountRes doInBackground(Void... params) {
        if (!needRequest)
        {
            Logger.d("needRequest >>>>>" , needRequest);
            return null;
        }
        try {
            // If setReq was never called, getReq() returns null and that null is what gets
            // serialized.
            HttpResult httpResult = HttpUtils.post_qf(url, GsonMapper.getInstance().toJson(getReq()));
            if (null != httpResult){
                try {
                    String res = httpResult.getRes();
                    Logger.i(taskName(), "服务器返回： ",res);
                    return mGson.fromJson(res,GetCountRes.class);
                } catch (JsonSyntaxException e) {
                    Logger.exception(e);
                    throw new RuntimeException("Json \u00a0转化 Bean 异常 ");
                }
            }
        }catch(Exception e){
            Logger.exception(e);
            exception = e;
        }
        return null;
    }

    public GetCountReq getReq() {
        return req;
    }

    public void setReq(GetCountReq req) {
        this.req = req;
    }
}
