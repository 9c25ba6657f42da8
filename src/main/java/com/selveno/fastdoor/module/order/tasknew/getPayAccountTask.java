package com.selveno.fastdoor.module.order.tasknew;

import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.iteration.base.BaseFDTask;

/**
 * Posts getPayAccountReq as JSON to Confige.getPayAccount and parses the reply into getPayAccountRes.
 */
public class getPayAccountTask extends BaseFDTask<getPayAccountReq, getPayAccountRes> {

	public getPayAccountTask() {
		super(Confige.getPayAccount, getPayAccountRes.class, "获取支付账户");
	}
}
