/*
 * Reply whose data carries the current_status code after the switch, read through
 * getData().getCurrent_status().
 */
package com.selveno.fastdoor.module.order.tasknew;

import com.selveno.fastdoor.base.BaseResponse;

public class statusSwitchRes extends BaseResponse {
	private statusSwitchData data;

	public statusSwitchData getData() {
		return data;
	}

	public void setData(statusSwitchData data) {
		this.data = data;
	}

}
