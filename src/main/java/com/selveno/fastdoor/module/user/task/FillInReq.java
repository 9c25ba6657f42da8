package com.selveno.fastdoor.module.user.task;

import java.io.File;

/**
 * The photos of the courier certification: file1 ID card in hand, file2 ID card front,
 * file3 driving licence (may be null).
 */
public class FillInReq {

	private File file1;
	private File file2;
	private File file3;

	public File getFile1() {
		return file1;
	}

	public void setFile1(File file1) {
		this.file1 = file1;
	}

	public File getFile2() {
		return file2;
	}

	public void setFile2(File file2) {
		this.file2 = file2;
	}

	public File getFile3() {
		return file3;
	}

	public void setFile3(File file3) {
		this.file3 = file3;
	}
}
