package com.selveno.fastdoor.module.order.task;

/**
 * status "ok" when the set was grabbed (else the reason to show); count = the courier's open tasks.
 */
public class GrabNewOrderData {
	private String status;
	private int count;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
