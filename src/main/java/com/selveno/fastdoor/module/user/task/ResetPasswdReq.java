package com.selveno.fastdoor.module.user.task;

import com.selveno.fastdoor.base.BaseRequest;

/**
 * Body of the change-password request: user_id and the new password.
 */
public class ResetPasswdReq extends BaseRequest {

	private int user_id;
	private String password;

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
