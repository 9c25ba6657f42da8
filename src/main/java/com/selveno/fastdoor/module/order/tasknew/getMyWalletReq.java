package com.selveno.fastdoor.module.order.tasknew;

import com.selveno.fastdoor.base.BaseRequest;

/**
 * Request of getMyWallet (also used for getWDHistoryX); the JSON key is user_id.
 */
public class getMyWalletReq extends BaseRequest {

	private int user_id;

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
}
