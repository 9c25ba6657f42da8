package com.core.exception;

/**
 * The response body could not be parsed.
 */
public class ParseException extends BaseException {

	private static final long serialVersionUID = 1L;

	public ParseException(Throwable cause) {
		super(cause);
	}
}
