/*
 * Contract for queuing, cancelling and directly executing HTTP requests. HttpHandlerImpl
 * implements everything except checkResponseCallback, which it calls with the status after a
 * parsed 200 or any non-200 response.
 */
package com.core.http_sina;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpUriRequest;

public interface IHttpHandler {
    
	/**
	 *  execute request
	 * @param request
	 * @return
	 */
	<T> int executeRequest(IHttpRequest<T> request);

	/**
	 * Cancel a request
	 * 
	 * @param requestId
	 */
	void cancelRequest(int requestId);
	
	/**
	 * cancel all request
	 * 
	 */
	void cancelRequest();
	
	HttpResponse executeRequest(HttpUriRequest uriRequest) throws ClientProtocolException, IOException;
	
	public void cleanCookie();
	
	
	void checkResponseCallback(HttpUriRequest uriRequest,
			IHttpRequest request, Object contentObj, int status);
}
