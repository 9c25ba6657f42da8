/*
 * Asks Confige.getShareInfo for share content by posting the GetShareInfoReq from setReq as JSON.
 * It then parses the reply into GetShareInfoRes, with its title, content, url and picture link.
 * Failures return null, and thrown ones are saved in exception.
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

public class GetShareInfoTask extends DefaultAgentTask<GetShareInfoRes> {


	private GetShareInfoReq req;

	public GetShareInfoTask() {
		// The url is built once from the stored base URL, empty when unset, plus the share-info
		// path.
		super(App.pref.getString(Confige.Key.url, "") + Confige.getShareInfo, GetShareInfoRes.class);
	}

	@Override
	protected GetShareInfoRes doInBackground(Void... params) {
		if (needRequest) {
			try {

				HttpResult httpResult = HttpUtils.post_qf(url,GsonMapper.getInstance().toJson(getReq()));
				if (httpResult  != null) {
					try {
						String res = httpResult.getRes();
						Logger.i(taskName(), "服务器返回： " , res);
						// A JSON syntax error here is wrapped, caught again below and returned as
						// null.
						return mGson.fromJson(res, GetShareInfoRes.class);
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
			Logger.d("needRequest >>>>>",needRequest );
		}

		return null;
	}

	@Override
	protected String taskName() {
		return "获取分享信息";
	}


	public GetShareInfoReq getReq() {
		return req;
	}

	public void setReq(GetShareInfoReq req) {
		this.req = req;
	}
}
