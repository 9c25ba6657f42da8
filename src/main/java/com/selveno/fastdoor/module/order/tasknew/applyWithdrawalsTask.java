package com.selveno.fastdoor.module.order.tasknew;

import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.iteration.base.BaseFDTask;

/**
 * Posts applyWithdrawalsReq as JSON to Confige.applyWithdrawals and parses the reply into applyWithdrawalsRes.
 */
public class applyWithdrawalsTask extends BaseFDTask<applyWithdrawalsReq, applyWithdrawalsRes> {

	public applyWithdrawalsTask() {
		super(Confige.applyWithdrawals, applyWithdrawalsRes.class, "申请提现");
	}
}
