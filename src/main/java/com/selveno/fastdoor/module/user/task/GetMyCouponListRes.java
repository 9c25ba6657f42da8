/*
 * Reply bean for the coupon-list call: the BaseResponse fields plus a data payload that Gson fills
 * by field name.
 */
package com.selveno.fastdoor.module.user.task;

import com.selveno.fastdoor.base.BaseResponse;

public class GetMyCouponListRes extends BaseResponse {

	private GetMyCouponListData data;

	public GetMyCouponListData getData() {
		return data;
	}

	public void setData(GetMyCouponListData data) {
		this.data = data;
	}
}
