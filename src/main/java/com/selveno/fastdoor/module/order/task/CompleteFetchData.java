package com.selveno.fastdoor.module.order.task;

/**
 * Reply to a pickup confirmation; callers only test it for null.
 */
public class CompleteFetchData {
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
