package com.selveno.fastdoor.module.order.tasknew;

import com.selveno.fastdoor.base.BaseRequest;

/**
 * Request of getMyBill: the bill of one month (1-12) of one year.
 */
public class getMyBillReq extends BaseRequest {

	private int user_id;
	private int month;
	private int year;

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}
}
