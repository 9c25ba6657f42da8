/*
 * Sends the GetPendingOrderReq from setReq as JSON to Confige.getPendingOrder and returns the
 * reply parsed as GetPendingOrderRes. The Void params are unused; everything comes from req and
 * from the url read at construction.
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

public class GetPendingOrderTask extends DefaultAgentTask<GetPendingOrderRes> {


	private GetPendingOrderReq req;

	public GetPendingOrderTask() {
		super(App.pref.getString(Confige.Key.url, "") + Confige.getPendingOrder, GetPendingOrderRes.class);
	}

	@Override
	protected GetPendingOrderRes doInBackground(Void... params) {
		if (needRequest) {
			try {

				HttpResult httpResult = HttpUtils.post_qf(url,GsonMapper.getInstance().toJson(getReq()));
				// A null HTTP result leaves exception untouched, so the caller sees null with no
				// recorded cause.
				if (httpResult  != null) {
					try {
						String res = httpResult.getRes();
						Logger.i(taskName(), "服务器返回： " , res);
						return mGson.fromJson(res, GetPendingOrderRes.class);
					} catch (JsonSyntaxException e) {

						Logger.exception(e);
						// The outer catch below receives this, logs it and sets exception.
						throw new RuntimeException("Json \u00a0转化 Bean 异常 ");
					}
				}

			} catch (Exception e) {
				Logger.exception(e);
				this.exception = e;
			}
		} else {
			// needRequest is inherited; when it is false no request goes out and only the flag is
			// logged.
			Logger.d("needRequest >>>>>",needRequest );
		}

		return null;
	}

	@Override
	protected String taskName() {
		return "获得未完成订单列表";
	}


	public GetPendingOrderReq getReq() {
		return req;
	}

	public void setReq(GetPendingOrderReq req) {
		this.req = req;
	}
}
