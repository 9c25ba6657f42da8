/*
 * Setter-only bean for the getCharges income query of one user, month and year. Lacking getters,
 * its values are read only by whatever serializes the request.
 */
package com.selveno.fastdoor.module.order.task;

import com.selveno.fastdoor.base.BaseRequest;

/**
 * Request of getCharges (reward/income details of one month).
 */
public class GetChargesReq extends BaseRequest {

	private int user_id;
	private int month;
	private int year;

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setYear(int year) {
		this.year = year;
	}
}
