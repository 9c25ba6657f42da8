package com.selveno.fastdoor.module.order.tasknew;

import com.selveno.fastdoor.base.BaseRequest;

/**
 * Request of applyWithdrawals: the amount to take out of the wallet to the account pay_id of the
 * given type (1 支付宝, 2 微信).
 */
public class applyWithdrawalsReq extends BaseRequest {

	private int user_id;
	private float amount;
	private String pay_id;
	private int type;

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public void setPay_id(String pay_id) {
		this.pay_id = pay_id;
	}

	public void setType(int type) {
		this.type = type;
	}
}
