/*
 * Sends a GetMsgReq to the SMS-code endpoint and turns the reply into GetMsgRes, following the
 * same post, log and parse path as the other tasks in this package.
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

public class GetMsgTask extends DefaultAgentTask<GetMsgRes> {

	private GetMsgReq req;

	public GetMsgTask() {
		super(App.pref.getString(Confige.Key.url, "") + Confige.smscode,
				GetMsgRes.class);
	}

	@Override
	protected GetMsgRes doInBackground(Void... params) {
		// When the inherited needRequest flag is false, nothing is sent and the method only logs
		// the flag and returns null.
		if (needRequest) {
			try {
				HttpResult rst = HttpUtils.post_qf(url, GsonMapper
						.getInstance().toJson(this.getReq()));
				if (rst != null) {
					try {
						String res = rst.getRes();
						Logger.i(this.taskName(), "服务器返回： ", res);
						return mGson.fromJson(res, GetMsgRes.class);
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
		return "获取验证码";
	}

	public GetMsgReq getReq() {
		return req;
	}

	public void setReq(GetMsgReq req) {
		this.req = req;
	}
}
