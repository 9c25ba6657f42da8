package com.core.upload;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * A multipart body that reports how many bytes have been written while it is sent.
 */
public class ProgressMultipartEntity extends MultipartEntity {

	/**
	 * Upload progress, called on the sending thread.
	 */
	public interface ProgressListener {
		/**
		 * @param transferred bytes written so far
		 * @param total       whole body size, -1 if unknown
		 */
		void transferred(long transferred, long total);
	}

	private final long mTotalSize;
	private ProgressListener mListener;

	/**
	 * @param totalSize size to report progress against; 0 or less uses the body's content length
	 */
	public ProgressMultipartEntity(long totalSize) {
		super();
		this.mTotalSize = totalSize;
	}

	public void setListener(ProgressListener listener) {
		this.mListener = listener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		final ProgressListener listener = mListener;
		if (listener == null) {
			super.writeTo(outstream);
			return;
		}
		final long total = mTotalSize > 0 ? mTotalSize : getContentLength();
		super.writeTo(new FilterOutputStream(outstream) {
			private long mTransferred = 0;

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				out.write(b, off, len);
				mTransferred += len;
				listener.transferred(mTransferred, total);
			}

			@Override
			public void write(int b) throws IOException {
				out.write(b);
				mTransferred++;
				listener.transferred(mTransferred, total);
			}
		});
	}
}
