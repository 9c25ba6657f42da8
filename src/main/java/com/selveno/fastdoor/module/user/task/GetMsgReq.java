package com.selveno.fastdoor.module.user.task;

import com.selveno.fastdoor.base.BaseRequest;

/**
 * Asks the server to send an SMS code to mobile.
 */
public class GetMsgReq extends BaseRequest {

	private String mobile;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
