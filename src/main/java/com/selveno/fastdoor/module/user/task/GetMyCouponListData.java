package com.selveno.fastdoor.module.user.task;

import com.selveno.fastdoor.bean.Coupon;

import java.util.ArrayList;

/**
 * The data member of the getMyCouponList reply.
 */
public class GetMyCouponListData {

	private ArrayList<Coupon> data;

	public ArrayList<Coupon> getData() {
		return data;
	}

	public void setData(ArrayList<Coupon> data) {
		this.data = data;
	}
}
