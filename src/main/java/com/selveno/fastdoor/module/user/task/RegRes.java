package com.selveno.fastdoor.module.user.task;

import com.selveno.fastdoor.base.BaseResponse;

/**
 * Reply to the old signup request.
 */
public class RegRes extends BaseResponse {

	private LoginData data;

	public LoginData getData() {
		return data;
	}
}
