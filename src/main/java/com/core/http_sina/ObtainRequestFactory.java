/*
 * Builds IHttpRequest objects as anonymous AbstractHttpRequest subclasses. The general overload
 * folds GET and DELETE parameters into the query string, then attaches the callback and parser
 * and, when given, an input stream and a resource name. A separate overload builds file-upload
 * requests that carry a progress listener. All the other overloads delegate to the general one.
 */
package com.core.http_sina;

import android.text.TextUtils;
import android.util.Log;

import com.core.upload.ProgressMultipartEntity;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpRequest;
import org.apache.http.NameValuePair;

/**
 * 生成request工厂方法。 内部建立request具体实现类，防止request外部实现类，display受限。
 * 
 * 
 */
public class ObtainRequestFactory {

	/**
	 * The shorter overloads pass no input stream or resource name; those without a priority
	 * argument default to HIGH.
	 */
	public static <T> IHttpRequest<T> obtainRequest(int requestType, URI uri, List<NameValuePair> params, IEntityParser<T> parser, IRequestCallback<T> callback) {
		return obtainRequest(requestType, uri, params, null, null, parser, callback, IHttpRequest.HIGH);
	}
	
	public static <T> IHttpRequest<T> obtainRequest(int requestType, URI uri, List<NameValuePair> params, IEntityParser<T> parser, IRequestCallback<T> callback, int priority) {
		return obtainRequest(requestType, uri, params, null, null, parser, callback, priority);
	}

	public static <T> IHttpRequest<T> obtainRequest(int requestType, URI uri, List<NameValuePair> params, InputStream inputStream, String resName, IEntityParser<T> parser, IRequestCallback<T> callback) {

		return obtainRequest(requestType, uri, params, inputStream, resName, parser, callback, IHttpRequest.HIGH);
	}

	public static <T> IHttpRequest<T> obtainRequest(int requestType, URI uri, List<NameValuePair> params, InputStream inputStream, String resName,
			IEntityParser<T> parser, IRequestCallback<T> callback, int priority) {

		// GET and DELETE carry their params in the query string, and params is then nulled so no
		// body is built from them. Names and values are both URL-encoded.
		if ((requestType == IHttpRequest.GET_METHOD || requestType == IHttpRequest.DELETE_METHOD) && params != null) {

			StringBuilder sb = new StringBuilder(uri.toString());
			sb.append("?");
			int index = 0;
			int len = 0;
			// encoding.
			if (params != null) {
				len = params.size();
			}

			for (NameValuePair pair : params) {
				// Example: params a=1 and b="x y" turn the uri into uri?a=1&b=x+y. An empty list
				// leaves just a trailing '?'.
				sb.append(String.format("%1$s=%2$s", URLEncoder.encode(pair.getName()), URLEncoder.encode((pair.getValue()))));

				if (len > ++index) {

					sb.append("&");
				}
			}
			try {
				// If the built string is not a valid URI, the original uri is kept, but params are
				// still set to null.
				uri = new URI(sb.toString());
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
			Log.d("url",sb.toString());
			params = null;

		}

		// The anonymous subclass gives processReadyRequest an empty body.
		IHttpRequest<T> request = new AbstractHttpRequest<T>(requestType, uri, params, priority) {

			@Override
			public void processReadyRequest(HttpRequest uriRequest) {

			}
		};

		request.setCallback(callback);
		request.setParser(parser);

		// The input stream and the name are set only when they are non-null and non-empty
		// respectively.
		if (inputStream != null) {
			request.setInputStream(inputStream);
		}

		if (!TextUtils.isEmpty(resName)) {
			request.setName(resName);
		}

		return request;
	}

	/** 上传任务 */
	public static <T> IHttpRequest<T> obtainRequest(URI uri, File uploadFile, IRequestCallback<T> callback, ProgressMultipartEntity.ProgressListener uploadFileListener) {

		// No parser is set for upload requests; only the callback is attached.
		AbstractHttpRequest<T> request = new AbstractHttpRequest<T>(uri, uploadFile, uploadFileListener) {

			@Override
			public void processReadyRequest(HttpRequest uriRequest) {

			}
		};

		request.setCallback(callback);

		return request;

	}

}
