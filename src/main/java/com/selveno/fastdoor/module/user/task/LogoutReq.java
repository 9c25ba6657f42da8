/*
 * Holds only the id of the user to log out, which can also be read back through its getter; it
 * stays 0 until set.
 */
package com.selveno.fastdoor.module.user.task;

import com.selveno.fastdoor.base.BaseRequest;

/**
 * Body of the logout request.
 */
public class LogoutReq extends BaseRequest {

	private int user_id;

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
}
