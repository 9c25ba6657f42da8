package com.selveno.fastdoor.module.order.tasknew;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.base.DefaultAgentTask;
import com.selveno.fastdoor.confige.Confige;
import com.core.httpclient.HttpResult;
import com.core.httpclient.HttpUtils;
import com.core.log.Logger;
import com.core.utils.GsonMapper;
import com.google.gson.JsonSyntaxException;

/**
 * Posts getPayAccountReq as JSON to Confige.getPayAccount and parses the reply into getPayAccountRes.
 */
public class getPayAccountTask extends DefaultAgentTask<getPayAccountRes> {

	private getPayAccountReq req;

	public getPayAccountTask() {
		// The base URL is read from preferences when the task is built.
		super(App.pref.getString(Confige.Key.url, "") + Confige.getPayAccount, getPayAccountRes.class);
	}

	public getPayAccountReq getReq() {
		return req;
	}

	public void setReq(getPayAccountReq req) {
		this.req = req;
	}

	@Override
	protected String taskName() {
		return "获取支付账户";
	}

	@Override
	protected getPayAccountRes doInBackground(Void... params) {
		if (needRequest) {
			try {
				HttpResult httpResult = HttpUtils.post_qf(url, GsonMapper.getInstance().toJson(getReq()));
				if (httpResult != null) {
					try {
						String res = httpResult.getRes();
						Logger.i(taskName(), "服务器返回： ", res);
						return mGson.fromJson(res, getPayAccountRes.class);
					} catch (JsonSyntaxException e) {
						Logger.exception(e);
						throw new RuntimeException("Json \u00a0转化 Bean 异常 ");
					}
				}
			} catch (Exception e) {
				Logger.exception(e);
				this.exception = e;
			}
		} else {
			Logger.d("needRequest >>>>>", false);
		}
		return null;
	}
}
