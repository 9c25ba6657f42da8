/*
 * Supplies, with any BaseRequest fields, the JSON body GetOrderDetailTask posts: user id, the
 * courier's float position, an int ship_id and a String order_id. Floats keep about seven
 * significant digits, so a coordinate such as 116.397128 arrives as about 116.39713.
 */
package com.selveno.fastdoor.module.order.task;

import com.selveno.fastdoor.base.BaseRequest;

public class GetOrderDetailReq extends BaseRequest {


	private int user_id;
	private float courier_lat;
	private float courier_lng;
	private int ship_id;
	private String order_id;

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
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

	public int getShip_id() {
		return ship_id;
	}

	public void setShip_id(int ship_id) {
		this.ship_id = ship_id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
}
