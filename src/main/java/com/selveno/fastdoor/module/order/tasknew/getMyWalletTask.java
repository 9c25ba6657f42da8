package com.selveno.fastdoor.module.order.tasknew;

import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.iteration.base.BaseFDTask;

/**
 * Posts getMyWalletReq as JSON to Confige.getMyWallet and parses the reply into getMyWalletRes.
 */
public class getMyWalletTask extends BaseFDTask<getMyWalletReq, getMyWalletRes> {

	public getMyWalletTask() {
		super(Confige.getMyWallet, getMyWalletRes.class, "获取余额");
	}
}
