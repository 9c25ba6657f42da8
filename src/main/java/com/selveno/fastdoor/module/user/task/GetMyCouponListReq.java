package com.selveno.fastdoor.module.user.task;

import com.selveno.fastdoor.base.BaseRequest;

/**
 * Request of getMyCouponList. stype 1 asks which coupons can pay an order of the given category
 * and shipping cost; stype 0 lists them all.
 */
public class GetMyCouponListReq extends BaseRequest {

	private int user_id;
	private String mobile;
	private int group_id;
	private String city;
	private String district;
	private float ship_expense;
	private int stype;
	private int category;

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setGroup_id(int group_id) {
		this.group_id = group_id;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setShip_expense(float ship_expense) {
		this.ship_expense = ship_expense;
	}

	public void setStype(int stype) {
		this.stype = stype;
	}

	public void setCategory(int category) {
		this.category = category;
	}
}
