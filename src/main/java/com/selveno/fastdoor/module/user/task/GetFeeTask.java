/*
 * Posts a GetFeeReq as JSON to the stored base url plus Confige.getFee and parses the reply into
 * GetFeeRes. setReq must come before execution, because doInBackground reads the request through
 * getReq.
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

public class GetFeeTask extends DefaultAgentTask<GetFeeRes> {


	private GetFeeReq req;

	/**
	 * The url is read once here, so a later change to the stored base url does not reach a task
	 * already built.
	 */
	public GetFeeTask() {
		super(App.pref.getString(Confige.Key.url, "")
				+ Confige.getFee, GetFeeRes.class);
	}

	@Override
	protected GetFeeRes doInBackground(Void... params) {
		if (needRequest) {
			try {
				HttpResult httpResult = HttpUtils.post_qf(url,
						GsonMapper.getInstance().toJson(getReq()));
				// A null HttpResult returns null with no exception recorded, while a parse failure
				// is rethrown, caught below and stored in exception.
				if (httpResult != null) {
					try {
						String res = httpResult.getRes();
						Logger.i(taskName(), "服务器返回： ", res);
						return mGson.fromJson(res, GetFeeRes.class);
					} catch (JsonSyntaxException e) {
						Logger.exception(e);
						throw new RuntimeException("Json  转化 Bean 异常 ");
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

	public GetFeeReq getReq() {
		return req;
	}

	public void setReq(GetFeeReq req) {
		this.req = req;
	}
}
