/*
 * Parsed reply of the hot-banner query, with the payload of type GetHotBannerData held in data.
 */
package com.selveno.fastdoor.module.order.task;

import com.selveno.fastdoor.base.BaseResponse;

public class GetHotBannerRes extends BaseResponse {
	private GetHotBannerData data;

	public GetHotBannerData getData() {
		return data;
	}

	public void setData(GetHotBannerData data) {
		this.data = data;
	}
}
