/*
 * Posts a CancelOrderReq as JSON to the stored base URL joined with the cancel-order path, and
 * parses the reply into CancelOrderRes. Call setReq before the task runs, because the body is
 * built from getReq() only in the background step. Any failure returns null and leaves the cause
 * in the inherited exception field.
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

public class CancelOrderTask extends DefaultAgentTask<CancelOrderRes> {

	private CancelOrderReq req;
	public CancelOrderTask(){
		// The URL is built once here, so a base address saved to preferences later only reaches
		// tasks constructed after that.
		super(App.pref.getString(Confige.Key.url, "") + Confige.cancelOrder, CancelOrderRes.class);
	}

	@Override
	protected CancelOrderRes doInBackground(Void... params) {
		if (!needRequest)
		{
			Logger.d("needRequest >>>>>" , needRequest);
			return null;
		}
		try {
			HttpResult httpResult = HttpUtils.post_qf(url, GsonMapper.getInstance().toJson(getReq()));
			if (null != httpResult){
				try {
					String res = httpResult.getRes();
					Logger.i(taskName(), "服务器返回： ",res);
					return mGson.fromJson(res,CancelOrderRes.class);
				} catch (JsonSyntaxException e) {
					Logger.exception(e);
					// This throw is inside the outer try, so the outer catch logs it a second
					// time, stores it in exception and the method returns null.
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

	public CancelOrderReq getReq() {
		return req;
	}

	public void setReq(CancelOrderReq req) {
		this.req = req;
	}
}
