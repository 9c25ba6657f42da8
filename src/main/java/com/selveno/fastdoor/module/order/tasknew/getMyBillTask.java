package com.selveno.fastdoor.module.order.tasknew;

import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.iteration.base.BaseFDTask;

/**
 * Posts getMyBillReq as JSON to Confige.getMyBill and parses the reply into getMyBillRes.
 */
public class getMyBillTask extends BaseFDTask<getMyBillReq, getMyBillRes> {

	public getMyBillTask() {
		super(Confige.getMyBill, getMyBillRes.class, "获取账单明细");
	}
}
