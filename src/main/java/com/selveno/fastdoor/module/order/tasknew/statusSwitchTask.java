package com.selveno.fastdoor.module.order.tasknew;

import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.iteration.base.BaseFDTask;

/**
 * Switches the courier on or off duty: posts statusSwitchReq to Confige.statusSwitch.
 */
public class statusSwitchTask extends BaseFDTask<statusSwitchReq, statusSwitchRes> {

	public statusSwitchTask() {
		super(Confige.statusSwitch, statusSwitchRes.class, "上下班");
	}
}
