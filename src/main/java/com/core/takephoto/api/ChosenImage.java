package com.core.takephoto.api;

/**
 * A picked or captured image: the original file and its two scaled copies (paths).
 */
public class ChosenImage {

	private String filePathOriginal;
	private String fileThumbnail;
	private String fileThumbnailSmall;

	public String getFilePathOriginal() {
		return filePathOriginal;
	}

	public void setFilePathOriginal(String filePathOriginal) {
		this.filePathOriginal = filePathOriginal;
	}

	/** Scaled copy (longest side at most 1280 px), upright. */
	public String getFileThumbnail() {
		return fileThumbnail;
	}

	public void setFileThumbnail(String fileThumbnail) {
		this.fileThumbnail = fileThumbnail;
	}

	/** Smaller scaled copy (longest side at most 720 px), upright; the one callers upload. */
	public String getFileThumbnailSmall() {
		return fileThumbnailSmall;
	}

	public void setFileThumbnailSmall(String fileThumbnailSmall) {
		this.fileThumbnailSmall = fileThumbnailSmall;
	}

	@Override
	public String toString() {
		return "ChosenImage[original=" + filePathOriginal + ", thumbnail=" + fileThumbnail
				+ ", small=" + fileThumbnailSmall + "]";
	}
}
