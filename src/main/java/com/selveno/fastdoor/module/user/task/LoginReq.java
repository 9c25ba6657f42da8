/*
 * Holds the login request values: mobile and password, a client id, the caller's position as float
 * longitude and latitude, and the city and district names. There are setters only. Fields that are
 * never set keep null or 0, so a login without a location keeps both coordinates at 0.0.
 */
package com.selveno.fastdoor.module.user.task;

import com.selveno.fastdoor.base.BaseRequest;

/**
 * Body of the login request.
 */
public class LoginReq extends BaseRequest {

	private String mobile;
	private String password;
	private String clientid;
	private float user_lng;
	private float user_lat;
	private String city;
	private String district;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setClientid(String clientid) {
		this.clientid = clientid;
	}

	public void setUser_lng(float user_lng) {
		this.user_lng = user_lng;
	}

	public void setUser_lat(float user_lat) {
		this.user_lat = user_lat;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setDistrict(String district) {
		this.district = district;
	}
}
