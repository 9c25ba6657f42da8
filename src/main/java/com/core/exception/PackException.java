package com.core.exception;

/**
 * The request body could not be built (for example an unsupported encoding).
 */
public class PackException extends BaseException {

	private static final long serialVersionUID = 1L;

	public PackException(Throwable cause) {
		super(cause);
	}
}
