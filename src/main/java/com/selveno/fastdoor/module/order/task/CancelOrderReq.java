/*
 * Request body for the cancel-order post; CancelOrderTask turns it into JSON with GsonMapper, so
 * the field names here set the keys the server receives.
 */
package com.selveno.fastdoor.module.order.task;

import com.selveno.fastdoor.base.BaseRequest;

public class CancelOrderReq extends BaseRequest {
	/**
	 * The int ids default to 0 when a caller never sets them, and that 0 goes into the JSON body.
	 */
	private int user_id;			//	用户ID
	private int ship_id;			//	外卖小二ID
	private String order_id;		//	订单ID

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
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
