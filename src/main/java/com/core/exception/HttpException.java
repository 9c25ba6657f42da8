package com.core.exception;

/**
 * A transport failure (timeout, refused connection, protocol error); the cause tells which.
 */
public class HttpException extends BaseException {

	private static final long serialVersionUID = 1L;

	public HttpException(Throwable cause) {
		super(cause);
	}
}
