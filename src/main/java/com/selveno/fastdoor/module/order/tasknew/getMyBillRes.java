/*
 * The reply's data wraps getMyBillData, so the bill rows sit two levels down, at
 * getData().getData().
 */
package com.selveno.fastdoor.module.order.tasknew;

import com.selveno.fastdoor.base.BaseResponse;

public class getMyBillRes extends BaseResponse {

	private getMyBillData data;

	public getMyBillData getData() {
		return data;
	}

	public void setData(getMyBillData data) {
		this.data = data;
	}
}
