package com.selveno.fastdoor.module.user.task;

import com.selveno.fastdoor.base.BaseRequest;

import java.io.File;

/**
 * The ticket photo of a paper order; the other values travel in FillAddTask's query string.
 */
public class FillAddReq extends BaseRequest {

	private File file1;

	public File getFile1() {
		return file1;
	}

	public void setFile1(File file1) {
		this.file1 = file1;
	}
}
