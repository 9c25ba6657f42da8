/*
 * Bean holding only the user_id whose orders are listed; it defaults to 0.
 */
package com.selveno.fastdoor.module.order.task;

import com.selveno.fastdoor.base.BaseRequest;

public class GetUserOrderListReq extends BaseRequest {
	private int user_id;

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

}
