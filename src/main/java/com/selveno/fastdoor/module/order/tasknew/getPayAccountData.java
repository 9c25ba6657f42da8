package com.selveno.fastdoor.module.order.tasknew;

import com.selveno.fastdoor.bean.PayAccount;

/**
 * The data member of the getPayAccount reply: the bound accounts (zfb, wx).
 */
public class getPayAccountData {

	private PayAccount data;

	public PayAccount getData() {
		return data;
	}

	public void setData(PayAccount data) {
		this.data = data;
	}
}
