/*
 * Pending-order reply: BaseResponse plus a GetPendingOrderData object, null if the JSON has no
 * data.
 */
package com.selveno.fastdoor.module.order.task;

import com.selveno.fastdoor.base.BaseResponse;

public class GetPendingOrderRes extends BaseResponse {
	private GetPendingOrderData data;

	public GetPendingOrderData getData() {
		return data;
	}

	public void setData(GetPendingOrderData data) {
		this.data = data;
	}
}
