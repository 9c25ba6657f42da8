package com.selveno.fastdoor.module.order.tasknew;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.base.DefaultAgentTask;
import com.selveno.fastdoor.confige.Confige;
import com.core.httpclient.HttpResult;
import com.core.httpclient.HttpUtils;
import com.core.log.Logger;
import com.core.utils.GsonMapper;
import com.google.gson.JsonSyntaxException;

/**
 * Posts getMyBillReq as JSON to Confige.getMyBill and parses the reply into getMyBillRes.
 */
public class getMyBillTask extends DefaultAgentTask<getMyBillRes> {

	private getMyBillReq req;

	public getMyBillTask() {
		// The base URL is read from preferences when the task is built.
		super(App.pref.getString(Confige.Key.url, "") + Confige.getMyBill, getMyBillRes.class);
	}

	public getMyBillReq getReq() {
		return req;
	}

	public void setReq(getMyBillReq req) {
		this.req = req;
	}

	@Override
	protected String taskName() {
		return "获取账单明细";
	}

	@Override
	protected getMyBillRes doInBackground(Void... params) {
		if (needRequest) {
			try {
				HttpResult httpResult = HttpUtils.post_qf(url, GsonMapper.getInstance().toJson(getReq()));
				if (httpResult != null) {
					try {
						String res = httpResult.getRes();
						Logger.i(taskName(), "服务器返回： ", res);
						return mGson.fromJson(res, getMyBillRes.class);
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
			Logger.d("needRequest >>>>>", false);
		}
		return null;
	}
}
