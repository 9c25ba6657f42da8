package com.core.http_sina;

import org.apache.http.HttpEntity;

/**
 * Interface listener for response which bind to Http response
 * 
 * @param <T>
 * 
 * 
 */
public interface IEntityParser<T> {

	/**
	 * Call when parse response
	 * 
	 * @param httpEntity
	 * @return
	 */
	T parse(HttpEntity httpEntity) throws Exception;

	/**
	 * Used instead of parse when the response Content-Encoding is gzip, ignoring case.
	 */
	T parseGzip(HttpEntity gzipEntity) throws Exception;

}
