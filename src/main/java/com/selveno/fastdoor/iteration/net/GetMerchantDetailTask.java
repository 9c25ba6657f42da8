/*
 * Sends a merchant-detail request and parses the reply. The constructor joins the stored base url
 * preference with Confige.getMerchantDetail, and setReq supplies the body before the task runs.
 * doInBackground serializes that body, sends it with HttpUtils.post_qf and parses the reply into
 * GetMerchantDetailRes. Each failure path logs, and all of them return null.
 */
package com.selveno.fastdoor.iteration.net;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.base.DefaultAgentTask;
import com.selveno.fastdoor.confige.Confige;
import com.core.httpclient.HttpResult;
import com.core.httpclient.HttpUtils;
import com.core.log.Logger;
import com.core.utils.GsonMapper;
import com.google.gson.JsonSyntaxException;

/**
 * 获取商户信息*/
public class GetMerchantDetailTask extends DefaultAgentTask<GetMerchantDetailRes> {

  private GetMerchantDetailReq req;

  public GetMerchantDetailTask() {
    // The base url is read once here, and an unset preference leaves only the relative path.
    super(
        App.pref.getString(Confige.Key.url, "") + Confige.getMerchantDetail,
        GetMerchantDetailRes.class);
  }

  @Override
  protected String taskName() {
    return "获取商户信息";
  }

  @Override
  protected GetMerchantDetailRes doInBackground(Void... params) {
    if (needRequest) {
      try {
        HttpResult httpResult =
            HttpUtils.post_qf(url, GsonMapper.getInstance().toJson(getReq()));
        // A null result falls through to the null return without setting the exception field.
        if (httpResult != null) {
          try {
            String res = httpResult.getRes();
            Logger.i(taskName(), "服务器返回： ", res);
            return mGson.fromJson(res, GetMerchantDetailRes.class);
          } catch (JsonSyntaxException e) {
            Logger.exception(e);
            // The outer catch below catches this wrapper, so callers see the failure only through
            // the stored exception.
            throw new RuntimeException("Json \u00a0转化 Bean 异常 ");
          }
        }
      } catch (Exception e) {
        Logger.exception(e);
        this.exception = e;
      }
    } else {
      // This branch logs the flag, which is always false here, and then returns null.
      Logger.d("needRequest >>>>>", needRequest);
    }
    return null;
  }

  public GetMerchantDetailReq getReq() {
    return req;
  }

  public void setReq(GetMerchantDetailReq req) {
    this.req = req;
  }
}
