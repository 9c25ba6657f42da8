/*
 * Parsed reply of the complete-order post; CompleteOrderTask fills it, and the payload is in data.
 */
package com.selveno.fastdoor.module.order.task;

import com.selveno.fastdoor.base.BaseResponse;

public class CompleteOrderRes extends BaseResponse {
	private CompleteOrderData data;

	public CompleteOrderData getData() {
		return data;
	}

	public void setData(CompleteOrderData data) {
		this.data = data;
	}
}
