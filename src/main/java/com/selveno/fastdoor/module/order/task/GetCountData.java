package com.selveno.fastdoor.module.order.task;

/**
 * The courier's open task count.
 */
public class GetCountData {
	private int count;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
