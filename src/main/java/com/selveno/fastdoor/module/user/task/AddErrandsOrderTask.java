/*
 * Posts an AddErrandsOrderReq as JSON and parses the reply into AddErrandsOrderRes on a background
 * thread. setReq must be called before the task runs, since doInBackground reads the request
 * through getReq.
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

public class AddErrandsOrderTask extends DefaultAgentTask<AddErrandsOrderRes> {

	private AddErrandsOrderReq req;

	/**
	 * The endpoint is fixed when the task is built: the stored base url, or an empty string if
	 * none is stored, followed by Confige.addErrandsOrder.
	 */
	public AddErrandsOrderTask() {
		super(App.pref.getString(Confige.Key.url, "")
				+ Confige.addErrandsOrder, AddErrandsOrderRes.class);
	}

	@Override
	protected AddErrandsOrderRes doInBackground(Void... params) {
		if (needRequest) {
			try {
				HttpResult httpResult = HttpUtils.post_qf(url,
						GsonMapper.getInstance().toJson(getReq()));
				// A null HttpResult returns null with no exception recorded. A parse failure is
				// rethrown, caught by the outer catch and stored in exception, also ending in a
				// null result.
				if (httpResult != null) {
					try {
						String res = httpResult.getRes();
						Logger.i(taskName(), "服务器返回： ", res);
						return mGson.fromJson(res, AddErrandsOrderRes.class);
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

	public AddErrandsOrderReq getReq() {
		return req;
	}

	public void setReq(AddErrandsOrderReq req) {
		this.req = req;
	}
}
