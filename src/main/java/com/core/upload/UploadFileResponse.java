package com.core.upload;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * The reply of an upload request. The body is read at once (the connection is released right
 * after), so getContent() stays usable in the callback.
 */
public class UploadFileResponse {

	private String mContent;
	private String mContentType;
	private IOException mReadError;

	public UploadFileResponse(HttpEntity entity) {
		if (entity == null) {
			return;
		}
		Header type = entity.getContentType();
		mContentType = type == null ? null : type.getValue();
		try {
			Header encoding = entity.getContentEncoding();
			// The handler asks for gzip, so the reply may come compressed.
			if (encoding != null && "gzip".equalsIgnoreCase(encoding.getValue())) {
				InputStream in = new GZIPInputStream(entity.getContent());
				try {
					mContent = com.core.utils.StringUtils.readStream(in);
				} finally {
					in.close();
				}
			} else {
				mContent = EntityUtils.toString(entity, "UTF-8");
			}
		} catch (IOException e) {
			mReadError = e;
		}
	}

	/** Body text, null if there was none or it could not be read. */
	public String getContent() {
		return mContent;
	}

	public String getContentType() {
		return mContentType;
	}

	/** The error met while reading the body, or null. */
	public IOException getReadError() {
		return mReadError;
	}

	@Override
	public String toString() {
		return "UploadFileResponse[" + mContentType + "] " + mContent;
	}
}
