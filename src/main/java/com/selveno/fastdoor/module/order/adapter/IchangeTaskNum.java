package com.selveno.fastdoor.module.order.adapter;

/**
 * Callback that receives the courier's new task count and the flag the grab was made with.
 */
public interface IchangeTaskNum {
	public void changeNum(int num, int flag);
}
