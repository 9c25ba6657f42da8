/*
 * Parsed reply of the cancel-order post: CancelOrderTask builds it from the server JSON, and the
 * payload sits in data.
 */
package com.selveno.fastdoor.module.order.task;

import com.selveno.fastdoor.base.BaseResponse;

public class CancelOrderRes extends BaseResponse {

	private CancelOrderData data;

	public CancelOrderData getData() {
		return data;
	}

	public void setData(CancelOrderData data) {
		this.data = data;
	}
}
