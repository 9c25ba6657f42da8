package com.selveno.fastdoor.module.user.task;

import com.selveno.fastdoor.base.BaseRequest;

/**
 * Checks the SMS code the user typed for mobile (Confige.checkVerifycode).
 */
public class CheckVerifycodeReq extends BaseRequest {

	private String mobile;
	private String verifycode;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setVerifycode(String verifycode) {
		this.verifycode = verifycode;
	}
}
