/*
 * Loads completed-order history by posting the GetCompletedOrderReq set via setReq, as JSON, to
 * the base URL joined with the completed-order path. It parses the nested reply into
 * GetCompletedOrderRes. A skipped request, an empty transport result or any caught exception all
 * give null, and only the exception case sets exception.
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

public class GetCompletedOrderTask extends DefaultAgentTask<GetCompletedOrderRes>{

	private GetCompletedOrderReq req;

	public GetCompletedOrderTask(){
		super(App.pref.getString(Confige.Key.url, "") + Confige.getCompletedOrder, GetCompletedOrderRes.class);
	}

	@Override
	protected GetCompletedOrderRes doInBackground(Void... params) {
		if (!needRequest)
		{
			Logger.d("needRequest >>>>>" , needRequest);
			return null;
		}
		try {
			// The whole reply tree, including every nested list, is parsed in one call; a shape
			// mismatch anywhere raises JsonSyntaxException and loses the entire result.
			HttpResult httpResult = HttpUtils.post_qf(url, GsonMapper.getInstance().toJson(getReq()));
			if (null != httpResult){
				try {
					String res = httpResult.getRes();
					Logger.i(taskName(), "服务器返回： ",res);
					return mGson.fromJson(res,GetCompletedOrderRes.class);
				} catch (JsonSyntaxException e) {
					Logger.exception(e);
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
		return "获得历史记录";
	}

	public GetCompletedOrderReq getReq() {
		return req;
	}

	public void setReq(GetCompletedOrderReq req) {
		this.req = req;
	}
}
