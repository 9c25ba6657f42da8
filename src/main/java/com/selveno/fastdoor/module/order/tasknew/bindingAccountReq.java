package com.selveno.fastdoor.module.order.tasknew;

import com.selveno.fastdoor.base.BaseRequest;

/**
 * Request of bindingAccount. The server names the fields user_id, pay_id, real_name and
 * type (1 支付宝, 2 微信) (see Confige.bindingAccount); the setters keep the callers' names.
 */
public class bindingAccountReq extends BaseRequest {

	private int user_id;
	private String pay_id;
	private String real_name;
	private int type;

	public int getUser_id() {
		return user_id;
	}

	public void setUesr_id(int user_id) {
		this.user_id = user_id;
	}

	public String getPay_id() {
		return pay_id;
	}

	public void setPay_id(String pay_id) {
		this.pay_id = pay_id;
	}

	public String getPay_name() {
		return real_name;
	}

	public void setPay_name(String pay_name) {
		this.real_name = pay_name;
	}

	public int getPay_type() {
		return type;
	}

	public void setPay_type(int pay_type) {
		this.type = pay_type;
	}
}
