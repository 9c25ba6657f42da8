package com.selveno.fastdoor.module.user.task;

/**
 * Data of the certification reply: the courier status after the submit.
 */
public class FillInData {

	private int courier_status;

	public int getCourier_status() {
		return courier_status;
	}
}
