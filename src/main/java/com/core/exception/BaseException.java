package com.core.exception;

import com.core.http_sina.IException;

/**
 * Root of the checked exceptions of the core library.
 */
public class BaseException extends Exception implements IException {

	private static final long serialVersionUID = 1L;

	public BaseException(String message) {
		super(message);
	}

	public BaseException(String message, Throwable cause) {
		super(message, cause);
	}

	public BaseException(Throwable cause) {
		super(cause);
	}
}
