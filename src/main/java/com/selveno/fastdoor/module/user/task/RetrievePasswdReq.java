package com.selveno.fastdoor.module.user.task;

import com.selveno.fastdoor.base.BaseRequest;

/**
 * Body of the forgotten-password request: the server sends a new password to mobile.
 */
public class RetrievePasswdReq extends BaseRequest {

	private String mobile;
	private int user_id;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
}
