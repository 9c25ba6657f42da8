/*
 * Callback contract that hands over an order to cancel.
 */
package com.selveno.fastdoor.module.order.adapter;

import com.selveno.fastdoor.bean.Order;

public interface IcancleOrder {
	public void cancel(Order order);
}
