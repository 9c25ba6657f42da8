/*
 * Sends a RetrievePasswdReq to the retrieve-password endpoint and parses the reply as a plain
 * BaseResponse. Its flow matches ResetPasswdTask step for step; only the endpoint and the request
 * type differ.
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

public class RetrievePasswdTask extends DefaultAgentTask<BaseResponse> {

	private RetrievePasswdReq req;

	public RetrievePasswdTask() {
		super(App.pref.getString(Confige.Key.url, "")
				+ Confige.retrievePasswd, BaseResponse.class);
	}

	@Override
	protected BaseResponse doInBackground(Void... params) {
		if (needRequest) {
			try {
				HttpResult rst = HttpUtils.post_qf(url, GsonMapper
						.getInstance().toJson(this.getReq()));
				// Only a non-null HttpResult is parsed; otherwise control drops to return null
				// with exception untouched.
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
				Logger.exception(e);
				this.exception = e;
			}
		} else {
			Logger.d("needRequest >>>>>", needRequest);
		}

		// Reached when needRequest is false, when post_qf gave null, or after an exception was
		// caught and stored.
		return null;
	}

	@Override
	protected String taskName() {
		return "重置密码";
	}

	public RetrievePasswdReq getReq() {
		return req;
	}

	public void setReq(RetrievePasswdReq req) {
		this.req = req;
	}
}
