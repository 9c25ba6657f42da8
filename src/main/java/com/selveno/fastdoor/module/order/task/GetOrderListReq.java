/*
 * Bean for the grab-hall order query: a city name plus the courier's position. The position fields
 * are float, so callers holding double fixes must cast them down before setting.
 */
package com.selveno.fastdoor.module.order.task;

import com.selveno.fastdoor.base.BaseRequest;

/**
 * Grab hall request: the courier's city and position.
 */
public class GetOrderListReq extends BaseRequest {
	private String city_name;
	private int user_id;
	private float courier_lat;
	private float courier_lng;

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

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

}
