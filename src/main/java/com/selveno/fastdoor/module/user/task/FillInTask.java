/*
 * Submits a courier certification form: personal details go into the URL query, three files from
 * FillInReq form the upload, and the reply is parsed into FillInRes. Callers set the public fields
 * and call setReq before executing, since the task reads them on its background thread.
 */
package com.selveno.fastdoor.module.user.task;

import android.net.Uri;
import android.text.TextUtils;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.base.DefaultAgentTask;
import com.selveno.fastdoor.confige.Confige;
import com.core.httpclient.HttpUtils;
import com.core.log.Logger;
import com.google.gson.JsonSyntaxException;

public class FillInTask extends DefaultAgentTask<FillInRes> {


	public String name;
	public String id_card;
	/**
	 * gender starts at 0 and is written into the query as a plain number.
	 */
	public int gender = 0;
	public String contact_name;
	public String contact_mobile;
	public String skill;
	public String province;
	public String city;
	public String district;
	public String group_id;
	public String education;
	public String career;
	public int is_fulltime;
	public int is_courier;
	private FillInReq req;

	public FillInTask() {
		super(App.pref.getString(Confige.Key.url, "") + Confige.fillin, FillInRes.class);
	}

	@Override
	protected FillInRes doInBackground(Void... params) {
		if (needRequest) {
			try {
				// Each text field except skill passes through Uri.encode, so a space becomes %20;
				// skill goes in as given and must already be URL-safe. courier_id comes from the
				// stored user id, 0 when none is stored.
				url = url + "courier_id=" + App.pref.getInt(Confige.Key.user_id, 0)+"&" + "name="+Uri.encode(name)+"&province="+Uri.encode(province)+"&city="+Uri.encode(city)+"&district="+Uri.encode(district)+"&id_card="+Uri.encode(id_card)+"&"
						+"gender="+gender+"&"+"contact_name="+Uri.encode(contact_name)+"&contact_mobile="+Uri.encode(contact_mobile)+"&skill="+skill;
				// getReq() and req read the same field, and the three files are passed in order. A
				// null request throws here and is recorded by the catch below.
				String result = HttpUtils.postFile(getReq().getFile1(), getReq().getFile2(), req.getFile3(), url);
				if (result != null) {
					try {
						Logger.i(taskName(), "服务器返回： ", result);
						return mGson.fromJson(result, FillInRes.class);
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

	private String group() {
		String group = "";
		if (!TextUtils.isEmpty(group_id)) {
			group = "&group_id="+group_id;
		}
		return group;
	}
	@Override
	protected String taskName() {
		return "骑士认证";
	}

	public FillInReq getReq() {
		return req;
	}

	public void setReq(FillInReq req) {
		this.req = req;
	}
}
