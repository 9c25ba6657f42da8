/*
 * Resets a password by posting a ResetPasswdReq to the reset endpoint. The reply is parsed as a
 * plain BaseResponse, so only the common fields it declares reach the caller.
 */
package com.selveno.fastdoor.module.user.task;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.base.BaseResponse;
import com.selveno.fastdoor.base.DefaultAgentTask;
import com.selveno.fastdoor.confige.Confige;
import com.core.httpclient.HttpResult;
import com.core.httpclient.HttpUtils;
import com.core.log.Logger;
import com.core.utils.GsonMapper;
import com.google.gson.JsonSyntaxException;

public class ResetPasswdTask extends DefaultAgentTask<BaseResponse> {

	private ResetPasswdReq req;

	public ResetPasswdTask() {
		// BaseResponse.class is passed to the base class as the result type, matching the type
		// doInBackground parses into.
		super(App.pref.getString(Confige.Key.url, "")
				+ Confige.resetPasswd, BaseResponse.class);
	}

	@Override
	protected BaseResponse doInBackground(Void... params) {
		if (needRequest) {
			try {
				HttpResult rst = HttpUtils.post_qf(url, GsonMapper
						.getInstance().toJson(this.getReq()));
				if (rst != null) {
					try {
						String res = rst.getRes();
						Logger.i(this.taskName(), "服务器返回： ", res);
						return mGson.fromJson(res, BaseResponse.class);
					} catch (JsonSyntaxException e) {
						Logger.exception(e);
						throw new RuntimeException("Json \u00a0转化 Bean 异常 ");
					}
				}
			} catch (Exception e) {
				// Any exception, including the RuntimeException thrown for a parse error, ends
				// here and is stored rather than rethrown.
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
		return "重置密码";
	}

	public ResetPasswdReq getReq() {
		return req;
	}

	public void setReq(ResetPasswdReq req) {
		this.req = req;
	}
}
