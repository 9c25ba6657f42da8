/*
 * Looks up nearby couriers by posting a GetNearbyCourierNewReq as JSON and parsing the reply into
 * GetNearbyCourierNewRes. setReq must come before the task runs, since the request is only read
 * inside doInBackground.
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

public class GetNearbyCourierNewTask extends
		DefaultAgentTask<GetNearbyCourierNewRes> {

	private GetNearbyCourierNewReq req;

	public GetNearbyCourierNewTask() {
		super(App.pref.getString(Confige.Key.url, "")
				+ Confige.getNearbyCourierNew, GetNearbyCourierNewRes.class);
	}

	@Override
	protected GetNearbyCourierNewRes doInBackground(Void... params) {
		if (needRequest) {
			try {
				// The request is serialized through GsonMapper, while the reply below is parsed
				// through the inherited mGson.
				HttpResult rst = HttpUtils.post_qf(url, GsonMapper
						.getInstance().toJson(this.getReq()));
				if (rst != null) {
					try {
						String res = rst.getRes();
						Logger.i(this.taskName(), "服务器返回： ", res);
						return mGson
								.fromJson(res, GetNearbyCourierNewRes.class);
					} catch (JsonSyntaxException e) {
						Logger.exception(e);
						throw new RuntimeException("Json \u00a0转化 Bean 异常 ");
					}
				}
			} catch (Exception e) {
				// Network errors, serialization errors and the rethrown parse error all land here.
				// The task records the exception instead of propagating it and returns null.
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

	public GetNearbyCourierNewReq getReq() {
		return req;
	}

	public void setReq(GetNearbyCourierNewReq req) {
		this.req = req;
	}
}
