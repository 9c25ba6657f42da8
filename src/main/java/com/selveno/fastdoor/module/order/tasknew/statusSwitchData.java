package com.selveno.fastdoor.module.order.tasknew;

/**
 * The status the server now holds: 2 on duty, 3 off duty.
 */
public class statusSwitchData {
	private int current_status;

	public int getCurrent_status() {
		return current_status;
	}

	public void setCurrent_status(int current_status) {
		this.current_status = current_status;
	}

}
