/*
 * Serializes the GetOrderDetailReq given to setReq, posts it to Confige.getOrderDetail with
 * post_qf, logs the raw reply with taskName() and parses it into GetOrderDetailRes. Every failure
 * path returns null; only thrown exceptions are also kept in exception.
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

public class GetOrderDetailTask extends DefaultAgentTask<GetOrderDetailRes> {


	private GetOrderDetailReq req;

	public GetOrderDetailTask() {
		// The endpoint is the stored base URL, or empty if unset, plus the getOrderDetail path,
		// read once when the task is built.
		super(App.pref.getString(Confige.Key.url, "") + Confige.getOrderDetail, GetOrderDetailRes.class);
	}

	@Override
	protected GetOrderDetailRes doInBackground(Void... params) {
		if (needRequest) {
			try {

				HttpResult httpResult = HttpUtils.post_qf(url,GsonMapper.getInstance().toJson(getReq()));
				if (httpResult  != null) {
					try {
						String res = httpResult.getRes();
						Logger.i(taskName(), "服务器返回： " , res);
						return mGson.fromJson(res, GetOrderDetailRes.class);
					} catch (JsonSyntaxException e) {

						Logger.exception(e);
						// The outer handler catches this again, logs it a second time and stores
						// it as exception.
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


	public GetOrderDetailReq getReq() {
		return req;
	}

	public void setReq(GetOrderDetailReq req) {
		this.req = req;
	}
}
