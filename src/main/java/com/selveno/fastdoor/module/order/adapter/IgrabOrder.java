/*
 * Callback contract told about a grabbed order, with or without pictures.
 */
package com.selveno.fastdoor.module.order.adapter;

import com.selveno.fastdoor.bean.Order;

public interface IgrabOrder {
	public void grabRefresh(Order order);
	public void grabRefreshNoPic(Order order);
}
