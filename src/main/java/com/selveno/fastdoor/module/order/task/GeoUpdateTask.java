/*
 * Reports a position by posting the GeoUpdateReq set via setReq, as JSON, to the base URL joined
 * with the geo-update path, then parses the reply into GeoUpdateRes. The address is fixed when the
 * task is constructed. A null result means the call was skipped, the transport returned nothing,
 * or an exception was caught and stored.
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

public class GeoUpdateTask extends DefaultAgentTask<GeoUpdateRes> {
	private GeoUpdateReq req;

	public GeoUpdateTask(){
		super(App.pref.getString(Confige.Key.url, "") + Confige.geoUpdate, GeoUpdateRes.class);
	}

	@Override
	protected GeoUpdateRes doInBackground(Void... params) {
		if (!needRequest)
		{
			Logger.d("needRequest >>>>>" , needRequest);
			return null;
		}
		try {
			// A null HttpResult falls through to the final return null without setting exception,
			// which differs from the thrown-error path.
			HttpResult httpResult = HttpUtils.post_qf(url, GsonMapper.getInstance().toJson(getReq()));
			if (null != httpResult){
				try {
					String res = httpResult.getRes();
					Logger.i(taskName(), "服务器返回： ",res);
					return mGson.fromJson(res,GeoUpdateRes.class);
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
		return "更新经纬度";
	}

	public GeoUpdateReq getReq() {
		return req;
	}

	public void setReq(GeoUpdateReq req) {
		this.req = req;
	}
}
