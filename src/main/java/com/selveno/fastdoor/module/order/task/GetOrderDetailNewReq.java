/*
 * Supplies, with any BaseRequest fields, the JSON body GetOrderDetailNewTask posts: user id,
 * order_set_id and the courier's float position. Unlike GetOrderDetailReq, it names the order by
 * an int set id rather than by ship_id and order_id.
 */
package com.selveno.fastdoor.module.order.task;

import com.selveno.fastdoor.base.BaseRequest;

public class GetOrderDetailNewReq extends BaseRequest {
	private int user_id;
	private int order_set_id;
	private float courier_lat;
	private float courier_lng;


	public int getUser_id() {
		return user_id;
	}


	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}


	public int getOrder_set_id() {
		return order_set_id;
	}


	public void setOrder_set_id(int order_set_id) {
		this.order_set_id = order_set_id;
	}


	public float getCourier_lat() {
		return courier_lat;
	}


	public void setCourier_lat(float courier_lat) {
		this.courier_lat = courier_lat;
	}


	public float getCourier_lng() {
		return courier_lng;
	}


	public void setCourier_lng(float courier_lng) {
		this.courier_lng = courier_lng;
	}
}
