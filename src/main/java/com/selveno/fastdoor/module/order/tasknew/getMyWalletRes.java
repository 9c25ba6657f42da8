/*
 * The reply's data wraps getMyWalletData, so the Wallet sits at getData().getData().
 */
package com.selveno.fastdoor.module.order.tasknew;

import com.selveno.fastdoor.base.BaseResponse;

public class getMyWalletRes extends BaseResponse {

	private getMyWalletData data;

	public getMyWalletData getData() {
		return data;
	}

	public void setData(getMyWalletData data) {
		this.data = data;
	}
}
