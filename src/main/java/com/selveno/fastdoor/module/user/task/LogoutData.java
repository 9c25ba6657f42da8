package com.selveno.fastdoor.module.user.task;

/**
 * Data of the logout reply: "ok" once the session is closed.
 */
public class LogoutData {

	private String status;

	public String getStatus() {
		return status;
	}
}
