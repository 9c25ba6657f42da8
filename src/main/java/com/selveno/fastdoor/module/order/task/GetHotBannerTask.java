/*
 * Posts the JSON form of a GetHotBannerReq to the Confige.getHotBanner endpoint and parses the
 * reply into a GetHotBannerRes. Call setReq before the task runs. Any failure yields null, and a
 * thrown cause is kept in the inherited exception field.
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

public class GetHotBannerTask extends DefaultAgentTask<GetHotBannerRes> {


	private GetHotBannerReq req;

	public GetHotBannerTask() {
		// The stored base URL is read here, at construction, not when the request is sent; with
		// none stored the url is the endpoint path alone.
		super(App.pref.getString(Confige.Key.url, "") + Confige.getHotBanner, GetHotBannerRes.class);
	}

	@Override
	protected GetHotBannerRes doInBackground(Void... params) {
		if (needRequest) {
			try {

				HttpResult httpResult = HttpUtils.post_qf(url,GsonMapper.getInstance().toJson(getReq()));
				if (httpResult  != null) {
					try {
						String res = httpResult.getRes();
						Logger.i(taskName(), "服务器返回： " , res);
						return mGson.fromJson(res, GetHotBannerRes.class);
					} catch (JsonSyntaxException e) {

						Logger.exception(e);
						// This wrapper is caught by the outer handler below, so it becomes
						// this.exception and the method returns null.
						throw new RuntimeException("Json \u00a0转化 Bean 异常 ");
					}
				}

			} catch (Exception e) {
				Logger.exception(e);
				this.exception = e;
			}
		} else {
			Logger.d("needRequest >>>>>",needRequest );
		}

		return null;
	}

	@Override
	protected String taskName() {
		return "获得未完成订单列表";
	}


	public GetHotBannerReq getReq() {
		return req;
	}

	public void setReq(GetHotBannerReq req) {
		this.req = req;
	}
}
