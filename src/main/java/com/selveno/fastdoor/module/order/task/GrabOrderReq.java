/*
 * Bean for a grab attempt. It names the order by order_id and ship_id and the courier by user_id,
 * and sends the position as float lat and lng, so a double fix must be cast down first.
 */
package com.selveno.fastdoor.module.order.task;

import com.selveno.fastdoor.base.BaseRequest;

public class GrabOrderReq extends BaseRequest {
	private int user_id;
	private String order_id;
	private int ship_id;
	private float courier_lat;
	private float courier_lng;

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public int getShip_id() {
		return ship_id;
	}

	public void setShip_id(int ship_id) {
		this.ship_id = ship_id;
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
