package com.selveno.fastdoor.module.user.task;

/**
 * Data of the paper-order reply: the id given to the stored order.
 */
public class FillAddData {

	private String order_id;

	public String getOrder_id() {
		return order_id;
	}
}
