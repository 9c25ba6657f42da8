/*
 * Posts the GetOrderDetailNewReq from setReq as JSON to Confige.getOrderDetailnew and parses the
 * response text into GetOrderDetailNewRes with the inherited mGson. It returns null when
 * needRequest is off, when post_qf returns null, or after an exception is caught.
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

public class GetOrderDetailNewTask extends DefaultAgentTask<GetOrderDetailNewRes> {


	private GetOrderDetailNewReq req;

	public GetOrderDetailNewTask() {
		// The base URL is read here; a task built before the base URL is saved uses whatever was
		// stored at that moment.
		super(App.pref.getString(Confige.Key.url, "") + Confige.getOrderDetailnew, GetOrderDetailNewRes.class);
	}

	@Override
	protected GetOrderDetailNewRes doInBackground(Void... params) {
		if (needRequest) {
			try {

				HttpResult httpResult = HttpUtils.post_qf(url,GsonMapper.getInstance().toJson(getReq()));
				if (httpResult  != null) {
					try {
						String res = httpResult.getRes();
						Logger.i(taskName(), "服务器返回： " , res);
						return mGson.fromJson(res, GetOrderDetailNewRes.class);
					} catch (JsonSyntaxException e) {

						Logger.exception(e);
						// The outer catch takes this wrapper, so the JSON error ends up as
						// exception and a null result.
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
		return "获得订单详情";
	}


	public GetOrderDetailNewReq getReq() {
		return req;
	}

	public void setReq(GetOrderDetailNewReq req) {
		this.req = req;
	}
}
