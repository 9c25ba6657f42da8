package com.selveno.fastdoor.module.order.tasknew;

import com.selveno.fastdoor.base.BaseResponse;
import com.selveno.fastdoor.bean.Wallet;

/**
 * Reply of applyWithdrawals: the wallet after the withdrawal.
 */
public class applyWithdrawalsRes extends BaseResponse {

	private Wallet data;

	public Wallet getData() {
		return data;
	}
}
