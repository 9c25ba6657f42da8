/*
 * Order list reply: BaseResponse plus a GetOrderListData object, null when the JSON lacks data.
 */
package com.selveno.fastdoor.module.order.task;

import com.selveno.fastdoor.base.BaseResponse;

public class GetOrderListRes extends BaseResponse {
	private GetOrderListData data;

	public GetOrderListData getData() {
		return data;
	}

	public void setData(GetOrderListData data) {
		this.data = data;
	}
}
