/*
 * Sends the GetNearbyCourierReq set by setReq as JSON to Confige.getNearbyCourier and returns the
 * reply parsed as GetNearbyCourierRes. It returns null when needRequest is false, when the HTTP
 * result is null, or when any step throws; only that last case records the exception.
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

public class GetNearbyCourierTask extends DefaultAgentTask<GetNearbyCourierRes> {


	private GetNearbyCourierReq req;

	public GetNearbyCourierTask() {
		// Base URL comes from preferences at construction and defaults to empty, which leaves the
		// endpoint path alone.
		super(App.pref.getString(Confige.Key.url, "") + Confige.getNearbyCourier, GetNearbyCourierRes.class);
	}

	@Override
	protected GetNearbyCourierRes doInBackground(Void... params) {
		if (needRequest) {
			try {

				HttpResult httpResult = HttpUtils.post_qf(url,GsonMapper.getInstance().toJson(getReq()));
				if (httpResult  != null) {
					try {
						String res = httpResult.getRes();
						Logger.i(taskName(), "服务器返回： " , res);
						return mGson.fromJson(res, GetNearbyCourierRes.class);
					} catch (JsonSyntaxException e) {

						Logger.exception(e);
						// Thrown inside the outer try, so the catch below stores it in exception.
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


	public GetNearbyCourierReq getReq() {
		return req;
	}

	public void setReq(GetNearbyCourierReq req) {
		this.req = req;
	}
}
