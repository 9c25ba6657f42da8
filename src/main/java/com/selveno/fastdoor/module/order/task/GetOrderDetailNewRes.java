/*
 * Order detail reply for GetOrderDetailNewTask: BaseResponse plus a data object, null when the
 * JSON lacks it.
 */
package com.selveno.fastdoor.module.order.task;

import com.selveno.fastdoor.base.BaseResponse;

public class GetOrderDetailNewRes extends BaseResponse {
	private GetOrderDetailNewData data;

	public GetOrderDetailNewData getData() {
		return data;
	}

	public void setData(GetOrderDetailNewData data) {
		this.data = data;
	}
}
