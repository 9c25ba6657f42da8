package com.selveno.fastdoor.module.user.task;

import com.selveno.fastdoor.base.BaseResponse;

public class GetNearbyCourierNewRes extends BaseResponse {

	/**
	 * Gson leaves this null if the reply lacks a data field.
	 */
	private GetNearbyCourierNewData data;

	public GetNearbyCourierNewData getData() {
		return data;
	}

	public void setData(GetNearbyCourierNewData data) {
		this.data = data;
	}
}
