package com.selveno.fastdoor.module.user.task;

import com.selveno.fastdoor.base.BaseResponse;

/**
 * Reply to the login request.
 */
public class LoginRes extends BaseResponse {

	private LoginData data;

	public LoginData getData() {
		return data;
	}
}
