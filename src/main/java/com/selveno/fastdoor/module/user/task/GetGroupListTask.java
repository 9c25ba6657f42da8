/*
 * Posts a GetGroupListReq as JSON to the group-list endpoint and parses the reply into
 * GetGroupListRes. The caller sets the request with setReq before the task runs, and
 * doInBackground serializes it and logs the raw reply. On any failure it leaves the exception in
 * the inherited field and returns null.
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

public class GetGroupListTask extends DefaultAgentTask<GetGroupListRes> {

	private GetGroupListReq req;

	public GetGroupListTask() {
		// The base URL is read from preferences once, here, so a later change to the stored URL
		// does not affect a task already built.
		super(App.pref.getString(Confige.Key.url, "") + Confige.getGroupList,
				GetGroupListRes.class);
	}

	@Override
	protected GetGroupListRes doInBackground(Void... params) {
		if (needRequest) {
			try {
				HttpResult rst = HttpUtils.post_qf(url, GsonMapper
						.getInstance().toJson(this.getReq()));
				if (rst != null) {
					try {
						String res = rst.getRes();
						Logger.i(this.taskName(), "服务器返回： ", res);
						return mGson.fromJson(res, GetGroupListRes.class);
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

	public GetGroupListReq getReq() {
		return req;
	}

	public void setReq(GetGroupListReq req) {
		this.req = req;
	}
}
