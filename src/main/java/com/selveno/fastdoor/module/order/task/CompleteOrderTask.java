/*
 * Marks an order as delivered by posting the CompleteOrderReq given to setReq, as JSON, to the
 * base URL joined with the complete-order path. The reply is logged and parsed into
 * CompleteOrderRes. Any exception, including a JSON parse error, ends in a null result with the
 * cause kept in exception.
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

public class CompleteOrderTask extends DefaultAgentTask<CompleteOrderRes> {
	private CompleteOrderReq req;

	public CompleteOrderTask(){
		super(App.pref.getString(Confige.Key.url, "") + Confige.completeOrder, CompleteOrderRes.class);
	}

	@Override
	protected CompleteOrderRes doInBackground(Void... params) {
		if (!needRequest)
		{
			Logger.d("needRequest >>>>>" , needRequest);
			return null;
		}
		try {
			// getReq() is read only here, so the request must be set before execution; changes
			// made after this line are not sent.
			HttpResult httpResult = HttpUtils.post_qf(url, GsonMapper.getInstance().toJson(getReq()));
			if (null != httpResult){
				try {
					String res = httpResult.getRes();
					Logger.i(taskName(), "服务器返回： ",res);
					return mGson.fromJson(res,CompleteOrderRes.class);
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

	@Override
	protected String taskName() {
		return "配送完成订单";
	}

	public CompleteOrderReq getReq() {
		return req;
	}

	public void setReq(CompleteOrderReq req) {
		this.req = req;
	}
}
