/*
 * Plain bean for binding a payout account: pay_id, real_name and a type code. Nothing is checked
 * here, so an unset type stays 0, which is neither of the 1 or 2 codes.
 */
package com.selveno.fastdoor.module.order.tasknew;

import com.selveno.fastdoor.base.BaseRequest;

/**
 * Request of bindingAccount: user_id, pay_id, real_name and type (1 支付宝, 2 微信) (see
 * Confige.bindingAccount).
 */
public class bindingAccountReq extends BaseRequest {

	private int user_id;
	private String pay_id;
	private String real_name;
	private int type;

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getPay_id() {
		return pay_id;
	}

	public void setPay_id(String pay_id) {
		this.pay_id = pay_id;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
