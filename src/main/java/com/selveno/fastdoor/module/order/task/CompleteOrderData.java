package com.selveno.fastdoor.module.order.task;

/**
 * Reply to finishing a delivery: open task count and the courier's income sum.
 */
public class CompleteOrderData {
	private int count;
	private float amount_sum_f;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public float getAmount_sum_f() {
		return amount_sum_f;
	}

	public void setAmount_sum_f(float amount_sum_f) {
		this.amount_sum_f = amount_sum_f;
	}

}
