package com.selveno.fastdoor.module.order.tasknew;

import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.iteration.base.BaseFDTask;

/**
 * Posts bindingAccountReq as JSON to Confige.bindingAccount and parses the reply into bindingAccountRes.
 */
public class bindingAccountTask extends BaseFDTask<bindingAccountReq, bindingAccountRes> {

	public bindingAccountTask() {
		super(Confige.bindingAccount, bindingAccountRes.class, "绑定支付账户");
	}
}
