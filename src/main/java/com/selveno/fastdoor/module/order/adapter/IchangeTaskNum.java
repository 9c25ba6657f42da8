package com.selveno.fastdoor.module.order.adapter;

/**
 * Callback that receives two counts, pNum and uNum.
 */
public interface IchangeTaskNum {
	public void changeNum(int pNum, int uNum);
}
