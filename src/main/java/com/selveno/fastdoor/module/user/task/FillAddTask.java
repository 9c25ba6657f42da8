/*
 * Uploads one file from FillAddReq together with order details placed in the URL query, then
 * parses the reply into FillAddRes. The public fields are read when doInBackground builds the
 * query, so callers set them and call setReq before executing.
 */
package com.selveno.fastdoor.module.user.task;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.base.DefaultAgentTask;
import com.selveno.fastdoor.confige.Confige;
import com.core.httpclient.HttpUtils;
import com.core.log.Logger;
import com.google.gson.JsonSyntaxException;

public class FillAddTask extends DefaultAgentTask<FillAddRes> {
	public String supplier_name;
	public String receiver_address;
	public String mobile;
	public int receiver_nums;
	/**
	 * cargo_price is written with Float.toString, so 12.5 gives 12.5 and a whole 3 gives 3.0;
	 * receiver_nums is written as a plain integer.
	 */
	public float cargo_price;
	private FillAddReq req;

	public FillAddTask() {
		// The fixed path ends in a question mark so doInBackground can append key=value pairs
		// straight after it.
		super(App.pref.getString(Confige.Key.url, "") + "/flow/v1_0/order/sumbitOrder?", FillAddRes.class);
	}

	@Override
	protected FillAddRes doInBackground(Void... params) {
		if (needRequest) {
			try {
				// This appends to the url field itself, so running the same instance twice appends
				// the query twice. Values are URL-encoded; a null field becomes the text
				// "null", and user_id is 0 when none is stored.
				url = url + "user_id=" + App.pref.getInt(Confige.Key.user_id, 0)+"&" + "supplier_name="+android.net.Uri.encode(supplier_name)+"&receiver_address="+android.net.Uri.encode(receiver_address)+"&mobile="+android.net.Uri.encode(mobile)+"&cargo_price="+cargo_price+"&receiver_nums="+receiver_nums
						+"&"+ "city="+ android.net.Uri.encode(App.pref.getString(Confige.Key.city, ""));
				// Only getFile1 is sent. A null reply returns null without recording an exception,
				// while a null request makes getReq().getFile1() throw, which the catch below
				// records.
				String result = HttpUtils.postFile(getReq().getFile1(), url, 0);// 就此接口只上传一张照片
				if (result != null) {
					try {
						Logger.i(taskName(), "服务器返回： ", result);
						return mGson.fromJson(result, FillAddRes.class);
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
		return "配送员完成取货";
	}

	public FillAddReq getReq() {
		return req;
	}

	public void setReq(FillAddReq req) {
		this.req = req;
	}
}
