/*
 * Nearby-courier reply: adds to BaseResponse the data object, which is null when the JSON lacks
 * it.
 */
package com.selveno.fastdoor.module.order.task;

import com.selveno.fastdoor.base.BaseResponse;

public class GetNearbyCourierRes extends BaseResponse {
	private GetNearbyCourierData data;

	public GetNearbyCourierData getData() {
		return data;
	}

	public void setData(GetNearbyCourierData data) {
		this.data = data;
	}
}
