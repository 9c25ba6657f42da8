/*
 * Callback contract told about an order after completion.
 */
package com.selveno.fastdoor.module.order.adapter;

import com.selveno.fastdoor.bean.Order;

public interface IcompleteOrder {
	public void completeRefresh(Order order);
}
