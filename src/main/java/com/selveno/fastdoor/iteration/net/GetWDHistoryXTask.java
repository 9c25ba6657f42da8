/*
 * Sends a withdrawal-history request, using a getMyWalletReq as its body, and parses the reply
 * into GetWDHistoryRes. The constructor joins the stored base url with Confige.getWDHistoryX.
 * setReq supplies the body before the task runs, and doInBackground serializes it, sends it and
 * parses the reply. Any failure is logged and returns null.
 */
package com.selveno.fastdoor.iteration.net;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.base.DefaultAgentTask;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.module.order.tasknew.getMyWalletReq;
import com.core.httpclient.HttpResult;
import com.core.httpclient.HttpUtils;
import com.core.log.Logger;
import com.core.utils.GsonMapper;
import com.google.gson.JsonSyntaxException;

public class GetWDHistoryXTask extends DefaultAgentTask<GetWDHistoryRes> {
	/**
	 * The body type comes from the order task package rather than from this one.
	 */
	private getMyWalletReq req;

	public getMyWalletReq getReq() {
		return req;
	}

	public void setReq(getMyWalletReq req) {
		this.req = req;
	}

	public GetWDHistoryXTask() {
		super((App.pref.getString(Confige.Key.url, ""))
				+ Confige.getWDHistoryX, GetWDHistoryRes.class);
	}

	@Override
	protected String taskName() {
		return "获取提现记录";
	}

	@Override
	protected GetWDHistoryRes doInBackground(Void... params) {
		if (needRequest) {
			try {
				HttpResult httpResult = HttpUtils
						.post_qf(url, GsonMapper.getInstance().toJson(getReq()));
				// A null result skips parsing and returns null without recording an exception.
				if (httpResult != null) {
					try {
						String res = httpResult.getRes();
						Logger.i(taskName(), "服务器返回： ", res);
						return mGson.fromJson(res, GetWDHistoryRes.class);
					} catch (JsonSyntaxException e) {
						Logger.exception(e);
						throw new RuntimeException("Json \u00a0转化 Bean 异常 ");
					}
				}
			} catch (Exception e) {
				Logger.exception(e);
				// The outer catch also catches the RuntimeException that wraps a JSON parse error,
				// so every failure ends here and returns null.
				this.exception = e;
			}
		} else {
			Logger.d("needRequest >>>>>", false);
		}
		return null;
	}

}
