/*
 * Fetches the user's coupon list. The GetMyCouponListReq set through setReq is written as JSON and
 * posted to the coupon-list endpoint, and the reply is parsed into GetMyCouponListRes. Failures
 * are logged and kept in the inherited exception field, and the caller then sees a null result.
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

public class GetMyCouponListTask extends DefaultAgentTask<GetMyCouponListRes>{

	private GetMyCouponListReq req;


	public GetMyCouponListTask() {
		super(App.pref.getString(Confige.Key.url, "")
				+ Confige.getMyCouponList, GetMyCouponListRes.class);
	}

	@Override
	protected GetMyCouponListRes doInBackground(Void... params) {
		if (needRequest) {
			try {
				HttpResult rst = HttpUtils.post_qf(url, GsonMapper
						.getInstance().toJson(this.getReq()));
				// A null HttpResult from post_qf skips parsing and falls through to the final
				// return null, without setting exception.
				if (rst != null) {
					try {
						String res = rst.getRes();
						Logger.i(this.taskName(), "服务器返回： ", res);
						return mGson.fromJson(res, GetMyCouponListRes.class);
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
		return "获取我的优惠劵";
	}

	public GetMyCouponListReq getReq() {
		return req;
	}

	public void setReq(GetMyCouponListReq req) {
		this.req = req;
	}
}
