/*
 * Parsed reply of the get-charges post, filled by GetChargesTask, with the payload in data.
 */
package com.selveno.fastdoor.module.order.task;

import com.selveno.fastdoor.base.BaseResponse;

public class GetChargesRes extends BaseResponse {
	private GetChargesData data;

	public GetChargesData getData() {
		return data;
	}

	public void setData(GetChargesData data) {
		this.data = data;
	}
}
