/*
 * Sends a sign-up request: the RegReq set via setReq is posted as JSON to the signup endpoint and
 * the reply is parsed into RegRes.
 */
package com.selveno.fastdoor.module.user.task;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.base.DefaultAgentTask;
import com.selveno.fastdoor.confige.Confige;
import com.core.httpclient.HttpResult;
import com.core.httpclient.HttpUtils;
import com.core.log.Logger;
import com.core.utils.GsonMapper;
import com.google.gson.JsonSyntaxException;

public class RegTask extends DefaultAgentTask<RegRes> {

	private RegReq req;

	public RegTask() {
		super(App.pref.getString(Confige.Key.url, "") + Confige.signup, RegRes.class);
	}

	@Override
	protected RegRes doInBackground(Void... params) {
		// The request is skipped entirely when needRequest is false; the flag is inherited and
		// only logged here.
		if (needRequest) {
			try {
				HttpResult rst = HttpUtils.post_qf(url, GsonMapper
						.getInstance().toJson(this.getReq()));
				if (rst != null) {
					try {
						String res = rst.getRes();
						Logger.i(this.taskName(), "服务器返回： ", res);
						return mGson.fromJson(res, RegRes.class);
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
			Logger.d("needRequest >>>>>", needRequest);
		}

		return null;
	}

	@Override
	protected String taskName() {
		return "注册订单";
	}

	public RegReq getReq() {
		return req;
	}

	public void setReq(RegReq req) {
		this.req = req;
	}
}
