/*
 * One task serves two order endpoints, grabbing and accepting, and the public flag picks between
 * them just before the request is sent. Both URLs and the constructor URL are built from the
 * stored base URL when the instance is created. doInBackground rewrites the inherited url, posts
 * the GrabOrderReq from setReq as JSON, and parses the reply into GrabOrderRes. Errors are logged,
 * stored in the inherited exception field, and end in a null result.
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

public class GrabOrderTask extends DefaultAgentTask<GrabOrderRes> {
    private GrabOrderReq req;
    /**
     * Field initializers run right after the super call, so they read the same stored base URL as
     * the constructor.
     */
    String grabUrl = App.pref.getString(Confige.Key.url ,"") + Confige.grabOrder;
    /**
     * The accept path is a literal here, not a Confige constant.
     */
    String acceptUrl = App.pref.getString(Confige.Key.url ,"") + "/flow/v1_0/order/acceptOrder";
    /**
     * Unset, this is 0, so a task whose flag is never set posts to grabUrl.
     */
    public int flag; //0是抢单1是接单
    public GrabOrderTask() {
        // The super URL matches grabUrl, so grabUrl is also the fallback.
        super(App.pref.getString(Confige.Key.url ,"") + Confige.grabOrder, GrabOrderRes.class);
    }
    @Override
    protected GrabOrderRes doInBackground(Void... params) {
        if(needRequest) {
            try {
                // flag 0 picks grabUrl and 1 picks acceptUrl. Any other value keeps the constructor
                // URL, which equals grabUrl.
                if(flag==0){
                    url = grabUrl;
                }else if(flag==1){
                    url = acceptUrl;
                }
                // Because url is overwritten on each run, the flag value set last before execution
                // decides the endpoint.
                HttpResult httpResult = HttpUtils.post_qf(url, GsonMapper.getInstance().toJson(getReq()));
                if (httpResult != null) {
                    try {
                        String res = httpResult.getRes();
                        Logger.i(taskName(), "服务器返回： ", res);
                        return mGson.fromJson(res, GrabOrderRes.class);
                    } catch (JsonSyntaxException e) {
                        Logger.exception(e);
                        // The outer catch receives this too, so a malformed reply results in a
                        // stored exception and null.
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
    public GrabOrderReq getReq() {
        return req;
    }
    public void setReq(GrabOrderReq req) {
        this.req = req;
    }
}
