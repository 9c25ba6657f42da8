/*
 * Wraps a numeric download error code in an exception whose message is a fixed prefix plus the
 * code, optionally followed by a separator and detail text; getExceptionType returns the code.
 */
package com.core.exception;

public class DownloadException extends BaseException {

	private static final long serialVersionUID = 1L;
	
	private static final String MESSAGE = "异常码：";
	
	private static final String SEPARATOR = " \n exception info ";
	
	
	private int mExceptionType = -1;
	
	
	public static final int DOWNLOAD_SERVER_CONNECT_EXCEPTION = 1;
	public static final int DOWNLOAD_GET_FILE_INFO_EXCEPTION = 2;

	public static final int STATE_SYSTEM_SPACE_NOT_ENOUGH = 3;
	public static final int DOWNLOAD_ING_FILE_DELETED = 4;
	public static final int DOWNLOAD_VIDEO_CASE_EXCEPTION = 5;
	
	
	public DownloadException(int exceptionType) {
		super(MESSAGE + exceptionType);
		this.mExceptionType = exceptionType;
	}
	
	/**
	 * Example: code 3 with detail "disk" gives the prefix followed by "3 \n exception info disk".
	 */
	public DownloadException(int exceptionType, String detail) {
		super(MESSAGE + exceptionType + SEPARATOR + detail);
		this.mExceptionType = exceptionType;
	}

	public int getExceptionType() {
		return mExceptionType;
	}


}
