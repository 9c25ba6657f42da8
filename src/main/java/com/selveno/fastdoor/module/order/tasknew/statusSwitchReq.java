/*
 * Bean for the duty switch, with status as an int code. The reply's statusSwitchData reports the
 * value the server then holds.
 */
package com.selveno.fastdoor.module.order.tasknew;

import com.selveno.fastdoor.base.BaseRequest;

/**
 * Go on duty (status 2) or off duty (status 3).
 */
public class statusSwitchReq extends BaseRequest {
	private int user_id;
	private int status;

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
