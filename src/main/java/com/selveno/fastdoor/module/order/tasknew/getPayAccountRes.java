/*
 * The reply's data wraps getPayAccountData, so the PayAccount sits at getData().getData().
 */
package com.selveno.fastdoor.module.order.tasknew;

import com.selveno.fastdoor.base.BaseResponse;

public class getPayAccountRes extends BaseResponse {

	private getPayAccountData data;

	public getPayAccountData getData() {
		return data;
	}

	public void setData(getPayAccountData data) {
		this.data = data;
	}
}
