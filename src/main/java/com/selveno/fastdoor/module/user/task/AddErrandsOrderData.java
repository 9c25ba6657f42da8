package com.selveno.fastdoor.module.user.task;

/**
 * Data of the publish reply: the new order's id and ship id.
 */
public class AddErrandsOrderData {

	private String order_id;
	private int ship_id;

	public String getOrder_id() {
		return order_id;
	}

	public int getShip_id() {
		return ship_id;
	}
}
