/*
 * Describes one HTTP call for the handler: it builds its own HttpUriRequest, carries an id, a
 * priority, a callback and a parser, and receives the outcome through onComplete or onFailure.
 */
package com.core.http_sina;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpRequest;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpUriRequest;

public interface IHttpRequest<T> {

    /**
     * These match PriorityRunnable's NORMAL, HIGH and LOW values, which order the waiting queue.
     */
    public static final int NORMAL = 0;

    public static final int HIGH = 1;

    public static final int LOW = -1;

    /**
     * For GET and DELETE, ObtainRequestFactory moves params into the query string.
     */
    public static final int GET_METHOD = 0x01;

    public static final int POST_METHOD = 0x02;

    public static final int DELETE_METHOD = 0x03;

    public static final int PUT_METHOD = 0x04;

    /**
     * Called on the worker thread inside run. An InternalException or PackException thrown here is
     * reported as it is; any other exception is wrapped in a PackException.
     */
    public HttpUriRequest obtainRequest() throws Exception;

    public int getPriority();

    /**
     * @param request
     */
    public void processReadyRequest(HttpRequest request);

    public void onComplete(T response);

    public void onFailure(IException exception);

    public IRequestCallback<T> getCallback();

    public int getRequestId();

    public List<NameValuePair> getParams();
    
    public void setCallback(IRequestCallback<T> callback);
    
    public void setParser(IEntityParser<?> parser);
    
    public IEntityParser<?> getParser();
    
    /** get the upload file ,it's need to distinguish upload-file request and download-file request. */
    public File getUploadFile();
    
    public void setName(String name);
    
    public void setInputStream(InputStream inputStream);
    
    public InputStream getInputStream();
    
    
}
