/*
 * Bean for the share-info query. Here user_id is a String, unlike the int user_id of the other
 * requests, and mobile and source are free text with no checks.
 */
package com.selveno.fastdoor.module.order.task;

import com.selveno.fastdoor.base.BaseRequest;

public class GetShareInfoReq extends BaseRequest {
	private String user_id;
	private String mobile;
	private String source;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

}
