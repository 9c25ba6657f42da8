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
 * Posts bindingAccountReq as JSON to Confige.bindingAccount and parses the reply into bindingAccountRes.
 */
public class bindingAccountTask extends DefaultAgentTask<bindingAccountRes> {

	private bindingAccountReq req;

	public bindingAccountTask() {
		// The base URL is read from preferences when the task is built.
		super(App.pref.getString(Confige.Key.url, "") + Confige.bindingAccount, bindingAccountRes.class);
	}

	public bindingAccountReq getReq() {
		return req;
	}

	public void setReq(bindingAccountReq req) {
		this.req = req;
	}

	@Override
	protected String taskName() {
		return "绑定支付账户";
	}

	@Override
	protected bindingAccountRes doInBackground(Void... params) {
		if (needRequest) {
			try {
				HttpResult httpResult = HttpUtils.post_qf(url, GsonMapper.getInstance().toJson(getReq()));
				if (httpResult != null) {
					try {
						String res = httpResult.getRes();
						Logger.i(taskName(), "服务器返回： ", res);
						return mGson.fromJson(res, bindingAccountRes.class);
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
