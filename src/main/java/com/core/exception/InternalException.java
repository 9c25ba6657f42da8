package com.core.exception;

/**
 * An error raised inside the library: an HTTP status other than 200, a cancelled request (2001)
 * or no network (3001). The code is -1 when none is given.
 */
public class InternalException extends BaseException {

	private static final long serialVersionUID = 1L;

	private int mGeneralCode = -1;

	public InternalException(String message) {
		super(message);
	}

	public InternalException(int generalCode, String message) {
		super("[" + generalCode + "] " + message);
		this.mGeneralCode = generalCode;
	}

	public int getGeneralCode() {
		return mGeneralCode;
	}
}
