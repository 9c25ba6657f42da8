/*
 * Fetches payment charge data by posting the GetChargesReq set through setReq, as JSON, to the
 * base URL joined with the charges path, and parses the reply into GetChargesRes. If needRequest
 * is false, nothing is sent. Errors are logged, and the failure returns null with the cause in
 * exception.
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

public class GetChargesTask extends DefaultAgentTask<GetChargesRes> {
		private GetChargesReq req;

		public GetChargesTask(){
			super(App.pref.getString(Confige.Key.url, "") + Confige.getCharges, GetChargesRes.class);
		}

	public void setReq (GetChargesReq req){
			this.req = req;
	}

	public GetChargesReq getReq() {
		return req;
	}

	@Override
	protected GetChargesRes doInBackground(Void... params) {
		if (!needRequest)
		{
			Logger.d("needRequest >>>>>" , needRequest);
			return null;
		}
		try {
			// The server's raw reply is logged under taskName() before parsing, so a malformed
			// body can still be read in the log.
			HttpResult httpResult = HttpUtils.post_qf(url, GsonMapper.getInstance().toJson(getReq()));
			if (null != httpResult){
				try {
					String res = httpResult.getRes();
					Logger.i(taskName(), "服务器返回： ",res);
					return mGson.fromJson(res,GetChargesRes.class);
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
		return "获取支付 charge ";
	}
}
