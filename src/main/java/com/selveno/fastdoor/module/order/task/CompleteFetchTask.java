/*
 * Sends the courier's pickup confirmation: it serializes the CompleteFetchReq set through setReq,
 * posts it to the base URL joined with the complete-fetch path, and parses the answer into
 * CompleteFetchRes. If needRequest is off, nothing is sent. Network or parsing failures return
 * null and are recorded in the inherited exception field.
 */
package com.selveno.fastdoor.module.order.task;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.base.DefaultAgentTask;
import com.selveno.fastdoor.confige.Confige;
import com.core.httpclient.HttpResult;
import com.core.httpclient.HttpUtils;
import com.core.log.Logger;
import com.core.utils.GsonMapper;
import com.google.gson.JsonSyntaxException;

public class CompleteFetchTask extends DefaultAgentTask<CompleteFetchRes>{

	private CompleteFetchReq req;
	/**
	 * This field is separate from the inherited lowercase url that doInBackground posts to, so
	 * setUrl does not change where the request goes.
	 */
	private String Url;

	public CompleteFetchTask(){
		super(App.pref.getString(Confige.Key.url, "") + Confige.completeFetch, CompleteFetchRes.class);
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	@Override
	protected CompleteFetchRes doInBackground(Void... params) {
		// A skipped call returns null without setting exception, so callers that only test the
		// result for null see it as a failure.
		if (!needRequest)
		{
			Logger.d("needRequest >>>>>" , needRequest);
			return null;
		}
		try {
			HttpResult httpResult = HttpUtils.post_qf(url, GsonMapper.getInstance().toJson(getReq()));
			if (null != httpResult){
				try {
					String res = httpResult.getRes();
					Logger.i(taskName(), "服务器返回： ",res);
					return mGson.fromJson(res,CompleteFetchRes.class);
				} catch (JsonSyntaxException e) {
					Logger.exception(e);
					// This is thrown inside the outer try, so the outer catch logs it again, keeps
					// it in exception and the method ends by returning null.
					throw new RuntimeException("Json \u00a0转化 Bean 异常 ");
				}
			}
		}catch(Exception e){
			Logger.exception(e);
			exception = e;
		}
		return null;
	}

	@Override
	protected String taskName() {
		return "配送员完成取货";
	}

	public CompleteFetchReq getReq() {
		return req;
	}

	public void setReq(CompleteFetchReq req) {
		this.req = req;
	}

}
