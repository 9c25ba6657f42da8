/*
 * Logs the user out by sending a LogoutReq to the logout endpoint and parsing the reply into
 * LogoutRes, with the same post, log and parse flow as the other tasks here.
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

public class LogoutTask extends DefaultAgentTask<LogoutRes> {

	private LogoutReq req;

	public LogoutTask() {
		// An empty default for the stored URL leaves only the relative logout path in url.
		super(App.pref.getString(Confige.Key.url, "") + Confige.logout, LogoutRes.class);
	}

	@Override
	protected LogoutRes doInBackground(Void... params) {
		if (needRequest) {
			try {
				HttpResult rst = HttpUtils.post_qf(url, GsonMapper
						.getInstance().toJson(this.getReq()));
				if (rst != null) {
					try {
						String res = rst.getRes();
						Logger.i(this.taskName(), "服务器返回： ", res);
						// Gson returns null for an empty body, so an empty reply also yields null,
						// but unlike a failure it leaves exception unset.
						return mGson.fromJson(res, LogoutRes.class);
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
		return "登出";
	}

	public LogoutReq getReq() {
		return req;
	}

	public void setReq(LogoutReq req) {
		this.req = req;
	}
}
