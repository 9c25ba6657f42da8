/*
 * Callback contract told about an order after an upload.
 */
package com.selveno.fastdoor.module.order.adapter;

import com.selveno.fastdoor.bean.Order;

public interface IuploadOrder {
	public void uploadRefresh(Order order);
}
