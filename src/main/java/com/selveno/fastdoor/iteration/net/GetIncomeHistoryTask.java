/*
 * Sends an income-history request and parses the reply. The constructor builds the endpoint once,
 * setReq supplies the body, and doInBackground serializes that body, sends it with
 * HttpUtils.post_qf and parses the reply into GetIncomeHistoryRes. Every failure ends in a logged
 * exception and a null return.
 */
package com.selveno.fastdoor.iteration.net;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.base.DefaultAgentTask;
import com.selveno.fastdoor.confige.Confige;
import com.core.httpclient.HttpResult;
import com.core.httpclient.HttpUtils;
import com.core.log.Logger;
import com.core.utils.GsonMapper;
import com.google.gson.JsonSyntaxException;

public class GetIncomeHistoryTask extends DefaultAgentTask<GetIncomeHistoryRes> {

	private GetIncomeHistoryReq req;

	public GetIncomeHistoryTask() {
		// The base url is read at construction, so an unset preference yields an empty prefix, and
		// changing the preference later does not affect a task that already exists.
		super(App.pref.getString(Confige.Key.url, "")
				+ Confige.getIncomeHistory, GetIncomeHistoryRes.class);
	}

	@Override
	protected String taskName() {
		return "获取收入记录";
	}

	@Override
	protected GetIncomeHistoryRes doInBackground(Void... params) {
		if (needRequest) {
			try {
				HttpResult httpResult = HttpUtils
						.post_qf(url, GsonMapper.getInstance().toJson(getReq()));
				// A null result skips parsing and returns null without recording an exception.
				if (httpResult != null) {
					try {
						String res = httpResult.getRes();
						Logger.i(taskName(), "服务器返回： ", res);
						return mGson.fromJson(res, GetIncomeHistoryRes.class);
					} catch (JsonSyntaxException e) {
						Logger.exception(e);
						// The outer catch below catches this wrapper, so a JSON error also ends in
						// the stored exception and a null return.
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

	public GetIncomeHistoryReq getReq() {
		return req;
	}

	public void setReq(GetIncomeHistoryReq req) {
		this.req = req;
	}
}
