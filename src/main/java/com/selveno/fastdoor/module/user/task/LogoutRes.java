package com.selveno.fastdoor.module.user.task;

import com.selveno.fastdoor.base.BaseResponse;

/**
 * Reply to the logout request.
 */
public class LogoutRes extends BaseResponse {

	private LogoutData data;

	public LogoutData getData() {
		return data;
	}
}
