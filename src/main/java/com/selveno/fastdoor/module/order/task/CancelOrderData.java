package com.selveno.fastdoor.module.order.task;

/**
 * Reply to cancelling an order; callers only test it for null.
 */
public class CancelOrderData {
	private String status;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
