/*
 * Turns a GetOrderListReq into JSON, posts it to Confige.getOrderList and maps the reply text to
 * GetOrderListRes, whose data carries the order lists. Call setReq before the task runs. A null
 * result means the request was skipped, there was no HTTP result, or an exception was thrown and
 * is now held in exception.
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

public class GetOrderListTask extends DefaultAgentTask<GetOrderListRes> {


	private GetOrderListReq req;

	public GetOrderListTask() {
		// If no base URL is stored, the url is just the getOrderList path.
		super(App.pref.getString(Confige.Key.url, "") + Confige.getOrderList, GetOrderListRes.class);
	}

	@Override
	protected GetOrderListRes doInBackground(Void... params) {
		if (needRequest) {
			try {

				HttpResult httpResult = HttpUtils.post_qf(url,GsonMapper.getInstance().toJson(getReq()));
				if (httpResult  != null) {
					try {
						String res = httpResult.getRes();
						Logger.i(taskName(), "服务器返回： " , res);
						return mGson.fromJson(res, GetOrderListRes.class);
					} catch (JsonSyntaxException e) {

						Logger.exception(e);
						// Caught again by the outer handler, so this never reaches the caller.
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
		return "获得订单列表";
	}


	public GetOrderListReq getReq() {
		return req;
	}

	public void setReq(GetOrderListReq req) {
		this.req = req;
	}
}
