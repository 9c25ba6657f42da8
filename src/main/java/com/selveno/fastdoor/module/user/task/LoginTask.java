/*
 * Performs login by posting a LoginReq as JSON to the login endpoint and returning the parsed
 * LoginRes. A null result means one of three things: no request was made, no HttpResult came back,
 * or an exception occurred. Only the last of these is kept in the inherited exception field.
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

public class LoginTask extends DefaultAgentTask<LoginRes> {

	private LoginReq req;

	public LoginTask() {
		super(App.pref.getString(Confige.Key.url, "") + Confige.login, LoginRes.class);
	}

	@Override
	protected LoginRes doInBackground(Void... params) {
		if (needRequest) {
			try {
				HttpResult rst = HttpUtils.post_qf(url, GsonMapper
						.getInstance().toJson(this.getReq()));
				if (rst != null) {
					try {
						String res = rst.getRes();
						// The raw reply is logged under taskName() before parsing, so a body that
						// fails to parse is still visible in the log.
						Logger.i(this.taskName(), "服务器返回： ", res);
						return mGson.fromJson(res, LoginRes.class);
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
		return "登录";
	}

	public LoginReq getReq() {
		return req;
	}

	public void setReq(LoginReq req) {
		this.req = req;
	}
}
