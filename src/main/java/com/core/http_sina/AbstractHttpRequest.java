package com.core.http_sina;

import com.core.app.Const;
import com.core.exception.InternalException;
import com.core.exception.PackException;
import com.core.log.Logger;
import com.core.upload.ProgressMultipartEntity;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.content.FileBody;

/**
 * The abstract request that implements {@link IHttpRequest}. AbstractHttpRequest is typically used with
 * {@link IEntityParser}.<br/>
 * 
 * This class builds the http request in {@link #obtainRequest()} and forwards the results of
 * {@link #onComplete(Object)} and {@link #onFailure(IException)} to the {@link IRequestCallback}.
 * 
 * 
 * @param <T>
 *            The callback object's type.
 */
abstract class AbstractHttpRequest<T> implements IHttpRequest<T> {

    /**
     * The seq number is used to generate a request id.
     */
    private static int sCurrentSeq;

    /**
     * The object is used for locking.
     */
    private static Object sSeqLock = new Object();

    /**
     * The id used to uniquely identity a request.
     */
    private int requestId;

    /**
     * The http method of the request: GET_METHOD, DELETE_METHOD, PUT_METHOD, anything else is POST.
     */
    private int method;

    /**
     * The url for a service to execute an http request. This param is required.
     */
    private URI uri;

    /**
     * The parameters for an http rquest. The param can also be null.
     */
    private List<NameValuePair> params;

    /**
     * The callback for customized entity. The param can also be null.
     */
    private IEntityParser<?> parser;

    private String name;

    private InputStream inputStream;

    private int priority = NORMAL;

    /**
     * The callback that receives the finish and fail events of the request.
     */
    private IRequestCallback<T> callback;

    private File uploadFile;

    private ProgressMultipartEntity.ProgressListener uploadFileListener;

    public AbstractHttpRequest(int method, URI uri, List<NameValuePair> params, IEntityParser<?> parser, int priority) {
        // One lock shared by every instance, so two requests built at once never get the same id.
        synchronized (sSeqLock) {
            sCurrentSeq++;
            // Ids start at 1. When the counter reaches Integer.MAX_VALUE it is reset to 0 and used
            // as the id, so ids stay non-negative and repeat only after about 2^31 requests.
            if (sCurrentSeq >= Integer.MAX_VALUE) {
                sCurrentSeq = 0;
            }
            this.requestId = sCurrentSeq;
        }
        this.method = method;
        this.uri = uri;
        this.params = params;
        this.parser = parser;
        this.priority = priority;
    }

    public AbstractHttpRequest(int method, URI uri, List<NameValuePair> params, IEntityParser<?> parser) {
        this(method, uri, params, parser, NORMAL);
    }

    public AbstractHttpRequest(int method, URI uri, List<NameValuePair> params) {
        this(method, uri, params, null);
    }

    public AbstractHttpRequest(int method, URI uri, List<NameValuePair> params, int priority) {
        this(method, uri, params, null, priority);
    }

    /**
     * obtainRequest() builds a POST for an upload. Upload requests get priority HIGH; the other
     * constructors default to NORMAL.
     */
    public AbstractHttpRequest(URI uri, File file, ProgressMultipartEntity.ProgressListener progressListener) {
        // POST request with priority HIGH
        this(POST_METHOD, uri, null, null, HIGH);
        this.uploadFile = file;
        this.uploadFileListener = progressListener;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.core.http_sina.IHttpRequest#getRequestId()
     */
    public int getRequestId() {
        return requestId;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.core.http_sina.IHttpRequest#getPriority()
     */
    public int getPriority() {
        return priority;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public void setName(String name) {
        this.name = name;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.core.http_sina.IHttpRequest#getParser()
     */
    public IEntityParser<?> getParser() {
        return parser;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.core.http_sina.IHttpRequest#setParser(com.core.http_sina.IEntityParser)
     */
    public void setParser(IEntityParser<?> parser) {
        this.parser = parser;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.core.http_sina.IHttpRequest#getCallback()
     */
    public IRequestCallback<T> getCallback() {
        return callback;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.core.http_sina.IHttpRequest#setCallback(com.core.http_sina.IRequestCallback)
     */
    public void setCallback(IRequestCallback<T> callback) {
        this.callback = callback;
    }

    public File getUploadFile() {
        return uploadFile;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.core.http_sina.IHttpRequest#getParams()
     */
    public List<NameValuePair> getParams() {
        return params;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.core.http_sina.IHttpRequest#obtainRequest()
     */
    public HttpUriRequest obtainRequest() throws InternalException, PackException {
        HttpUriRequest request = null;
        // GET, DELETE and PUT are built without a body here. Any params are not attached to them
        // by this method.
        if (method == GET_METHOD) {
            request = new HttpGet(uri);
            processReadyRequest(request);
        } else if (method == DELETE_METHOD) {
            request = new HttpDelete(uri);
            processReadyRequest(request);
        } else if (method == PUT_METHOD) {
            request = new HttpPut(uri);
            processReadyRequest(request);
        } else {
            request = new HttpPost(uri);
            processReadyRequest(request);
            // A POST only gets an entity when there is something to send. With no params, stream
            // or file, it goes out with no body.
            if ((params != null && params.size() > 0) || inputStream != null || uploadFile != null) {
                try {
                    // Only one source becomes the body: the stream first, then the upload file,
                    // then the params. When a file is set, params are not sent.
                    if (inputStream != null) {
                        // A stream without a name is rejected with InternalException.
                        if (name == null) {
                            throw new InternalException("TODO");
                        }
                        ((HttpPost) request).setEntity(null);
                    } else if (uploadFile != null) {
                        ProgressMultipartEntity entity = new ProgressMultipartEntity(0L);
                        entity.setListener(uploadFileListener);
                        FileBody fileBody = new FileBody(uploadFile);
                        // The file is sent as the multipart part named "data". The listener set
                        // above receives the upload progress.
                        entity.addPart(Const.UPLOAD_FILE_PARAM_NAME, fileBody);
                        ((HttpPost) request).setEntity(entity);
                    } else if (params != null && params.size() > 0) {
                        ((HttpPost) request).setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                    }
                } catch (UnsupportedEncodingException e) {
                    // Encoding errors reach callers as PackException. InternalException passes
                    // through unchanged.
                    throw new PackException(e);
                } catch (InternalException e) {
                    throw e;
                }
            }
        }
        return request;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.core.http_sina.IHttpRequest#onComplete(java.lang.Object)
     */
    public void onComplete(T object) {
        // The request id is passed along so one callback can tell concurrent requests apart. With
        // no callback, the result is only logged.
        Logger.d(TAG, "onComplete [ " + requestId + " , " + callback + " , " + object + " , " + uri + " ]");
        if (callback != null) {
            callback.onComplete(requestId, object);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.core.http_sina.IHttpRequest#onFailure(com.core.http_sina.IException)
     */
    public void onFailure(IException ex) {
        // Failures follow the same path as completions: logged, then forwarded only when a
        // callback is set.
        Logger.d(TAG, "onFailure [ " + requestId + " , " + callback + " , " + ex + " , " + uri + " ]");
        if (callback != null) {
            callback.onFailure(requestId, ex);
        }
    }

    private static final String TAG = "AbstractHttpRequest";
}
