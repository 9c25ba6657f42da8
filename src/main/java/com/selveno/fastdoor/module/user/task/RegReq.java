package com.selveno.fastdoor.module.user.task;

import com.selveno.fastdoor.base.BaseRequest;

/**
 * Body of the old signup request: mobile, pwd, smscode.
 */
public class RegReq extends BaseRequest {

	private String mobile;
	private String pwd;
	private String smscode;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setSmscode(String smscode) {
		this.smscode = smscode;
	}
}
