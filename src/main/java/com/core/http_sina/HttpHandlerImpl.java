/*
 * Runs HTTP requests described by IHttpRequest objects on a thread pool whose waiting queue is
 * ordered by priority, with one Apache DefaultHttpClient shared by all worker threads.
 * executeRequest wraps each request in a RequestPriorityRunnable, or an UploadRunnable when it has
 * an upload file, records it in mRequestMap by request id and queues it. The cancel methods use
 * that map to abort a running request or drop a queued one. On a worker thread, run builds the
 * HttpUriRequest, picks timeouts and an optional proxy from the active network, executes the
 * request, parses the body and reports through onComplete or onFailure. The class is abstract and
 * leaves checkResponseCallback from IHttpHandler to subclasses.
 */
package com.core.http_sina;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.core.app.Const;
import com.core.exception.HttpException;
import com.core.exception.InternalException;
import com.core.exception.PackException;
import com.core.exception.ParseException;
import com.core.log.Logger;
import com.core.upload.UploadFileResponse;
import com.core.upload.UploadRunnable;

import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.BasicPooledConnAdapter;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

/**
 * HttpHandlerImpl deal with Http connection
 * 
 */
public abstract class HttpHandlerImpl implements IHttpHandler {

	private static final String TAG = "HttpHandlerImpl";
	/**
	 * Sent as the Accept-Encoding header, and also compared, ignoring case, with the response
	 * Content-Encoding to decide whether parseGzip is used.
	 */
	private static final String ACCEPT_ENCODING = "gzip";

	/**
	 * Only passed on to UploadRunnable for upload requests.
	 */
	private Context mContext;

	private ThreadPoolExecutor mExecutor;

	/**
	 * Maps request id to its runnable for queued and running requests. Entries are added in
	 * executeRequest and removed when a connected run finishes, when the rejection handler drops
	 * one, or all at once by cancelRequest().
	 */
	private ConcurrentHashMap<Integer, RequestPriorityRunnable<?>> mRequestMap;

	/**
	 * One client serves every worker thread through its thread-safe connection manager, and its
	 * cookie store is handed to each request's context.
	 */
	private DefaultHttpClient mHttpClient;

	/**
	 * PriorityBlockingQueue is unbounded, so the count passed to it is only an initial capacity
	 * and the size limit is enforced in executeRequest. Every queued element must be a
	 * PriorityRunnable, because the queue compares its elements.
	 */
	private BlockingQueue<Runnable> mWorkQueue;

	/**
	 * An ConnectivityManager for check Network state
	 */
	private ConnectivityManager mConnectivityManager;

	/**
	 * @param context
	 */
	public HttpHandlerImpl(Context context) {
		mContext = context;
		// Queried on every run to check the active network before anything is sent.
		mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		mHttpClient = createHttpClient();
		mRequestMap = new ConcurrentHashMap<Integer, RequestPriorityRunnable<?>>();
		// 等待队列
		mWorkQueue = new PriorityBlockingQueue<Runnable>(Const.WORK_QUEUE_MAX_COUNT);

		// Worker threads are named with a counter that starts at 1, so the first one is
		// "HttpHandlerImpl ConnectTask #1".
		mExecutor = new ThreadPoolExecutor(Const.THREAD_DEF_WORKER_COUNT,
				Const.THREAD_MAX_WORKER_COUNT, Const.THREAD_KEEP_ALIVE_TIME, TimeUnit.SECONDS,
				mWorkQueue, new ThreadFactory() {
					private final AtomicInteger mCount = new AtomicInteger(1);

					@Override
					public Thread newThread(Runnable r) {
						return new Thread(r, "HttpHandlerImpl ConnectTask #"
								+ mCount.getAndIncrement());
					}
				}, new RejectedExecutionHandler() {

					@Override
					public void rejectedExecution(Runnable r,
							ThreadPoolExecutor executor) {
						// Makes room by removing the head of the waiting queue and then executes
						// r. Once the executor is shut down, nothing happens here, so r neither
						// runs nor gets a failure callback.
						if (!executor.isShutdown()) {
							Runnable runnable = executor.getQueue().poll();
							// The request pushed out of the queue never runs, so its caller is told.
							if (runnable instanceof RequestPriorityRunnable) {
								IHttpRequest<?> dropped = ((RequestPriorityRunnable<?>) runnable).getRequest();
								mRequestMap.remove(dropped.getRequestId());
								dropped.onFailure(new InternalException(2001, "Request Canceled"));
							}
							executor.execute(r);
						}
					}
				});
	}

	/**
	 * The runnable goes into mRequestMap before it is queued, so a cancel that arrives right away
	 * can still find it. The same request id is returned whether the task was queued directly or
	 * through the rejection handler.
	 */
	@SuppressWarnings("unchecked")
	public <T> int executeRequest(IHttpRequest<T> request) {

		RequestPriorityRunnable<T> runnable = null;
		if (request.getUploadFile() == null) {
			runnable = new RequestPriorityRunnable<T>(request);
		} else {

			// 上传任务
			runnable = new UploadRunnable<T>(this, request, mContext);

		}
		int requestId = request.getRequestId();
		synchronized (mRequestMap) {
			mRequestMap.put(requestId, runnable);
		}

		// When the queue already holds Const.WORK_QUEUE_MAX_COUNT or more tasks, the rejection
		// handler is called directly to evict the queue head before this runnable is added.
		if (mExecutor.getQueue().size() >= Const.WORK_QUEUE_MAX_COUNT) {

			mExecutor.getRejectedExecutionHandler().rejectedExecution(runnable,
					mExecutor);

		} else {
			mExecutor.execute(runnable);
		}

		return requestId;
	}

	/**
	 * A non-null getUriRequest means run has already built the HttpUriRequest, so the request is
	 * aborted instead of being dequeued. Otherwise it is removed from the waiting queue and failed
	 * here. Listeners are cleared first in both cases, and an unknown id does nothing.
	 */
	@Override
	public void cancelRequest(int requestId) {

		RequestPriorityRunnable<?> requestRunnable = mRequestMap
				.get(requestId);

		if (requestRunnable != null) {

			// 移除监听器
			// Remove listener.
			requestRunnable.clearHttpRequestListener();
			// 在处理请求，直接尝试终止
			// It is being processed, directly being aborted
			if (requestRunnable.getUriRequest() != null) {
				requestRunnable.getUriRequest().abort();
			} else {
				/** 移除等待队列 */
				mExecutor.getQueue().remove(requestRunnable);
				// Failed request.
				requestRunnable.getRequest().onFailure(
						new InternalException("Request Canceled"));
			}

		}

	}

	/**
	 * The queue is cleared first so that no waiting task starts while the map is walked. Running
	 * requests are aborted, ones that have not started are failed with code 2001, and the shared
	 * client's connection manager is shut down last.
	 */
	@Override
	public void cancelRequest() {

		// 清空等待队列，中止所有请求。
		// Clear the queue, abort all requests.

		mExecutor.getQueue().clear();

		for (Map.Entry<Integer, RequestPriorityRunnable<?>> entry : mRequestMap
				.entrySet()) {
			if (entry.getValue() != null) {
				RequestPriorityRunnable<?> requestRunnable = entry
						.getValue();
				// 移除监听器
				// Remove listener.
				requestRunnable.clearHttpRequestListener();
				// 在处理请求，直接尝试终止
				// It is being processed, directly being aborted
				if (requestRunnable.getUriRequest() != null) {
					requestRunnable.getUriRequest().abort();
				} else {
					requestRunnable.getRequest()
							.onFailure(
									new InternalException(
											2001,
											"Request Canceled"));

				}
			}
		}
		mRequestMap.clear();
		
		//终止HttpClient
		shutdownHttpClient();
	}
	
	/**
	 * create a HttpParams without proxy
	 * @param networkType
	 * @return
	 */
	protected final HttpParams createHttpParams(int networkType){
		// Creates fresh params holding only the timeouts chosen by initHttpParams; run installs
		// them on each HttpUriRequest.
		HttpParams params = new BasicHttpParams();
		initHttpParams(params, networkType);
		return params;
	}
	
	
	/**
	 * create a HttpParams with proxy
	 * @param networkType
	 * @param host
	 * @param port
	 * @return
	 */
	protected final HttpParams createHttpParams(int networkType, String host, int port) {
        // Same as the overload above, plus a default proxy route so the request goes through
        // host:port.
        final HttpParams params = new BasicHttpParams();
        final HttpHost proxy = new HttpHost(host, port);
        params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        initHttpParams(params, networkType);
		return params;
	}

	/**
	 * Wifi gets the HTTP_WIFI timeouts; mobile and every other type, for example TYPE_ETHERNET,
	 * get the GPRS values.
	 */
	private void initHttpParams(HttpParams params, int networkType) {
		switch (networkType) {
		case ConnectivityManager.TYPE_MOBILE:
			HttpConnectionParams.setConnectionTimeout(params, Const.HTTP_GPRS_TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, Const.HTTP_GPRS_SOCKET_TIMEOUT);
			break;
		case ConnectivityManager.TYPE_WIFI:
			HttpConnectionParams.setConnectionTimeout(params, Const.HTTP_WIFI_TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, Const.HTTP_WIFI_SOCKET_TIMEOUT);
			break;
		default:
			HttpConnectionParams.setConnectionTimeout(params, Const.HTTP_GPRS_TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, Const.HTTP_GPRS_SOCKET_TIMEOUT);
			break;
		}
	}
	
	/**
	 * Built once per handler: HTTP/1.1 with Expect: 100-continue, 20 s connect and read timeouts,
	 * and an 8192-byte socket buffer.
	 */
	public static DefaultHttpClient createHttpClient() {

		 HttpParams params = new BasicHttpParams();
		 
		 HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		 HttpProtocolParams.setContentCharset(params,HTTP.DEFAULT_CONTENT_CHARSET);
		 HttpProtocolParams.setUseExpectContinue(params, true);
	
		 HttpConnectionParams.setConnectionTimeout(params, 20*1000);
		 HttpConnectionParams.setSoTimeout(params, 20 * 1000);
		 HttpConnectionParams.setSocketBufferSize(params, 8192);
		
		 // The pool allows at most 4 connections in total across all worker threads.
		 ConnManagerParams.setMaxTotalConnections(params, 4);
	
		 SchemeRegistry schReg = new SchemeRegistry();
		 schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		 schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
	
		 // A thread-safe manager is needed because several pool threads call execute on this
		 // client at the same time.
		 ClientConnectionManager connMgr = new ThreadSafeClientConnManager(params, schReg);

		 DefaultHttpClient client = new DefaultHttpClient(connMgr,params);
		return client;
	}
	
	/**
	 * Releases the pooled connections; cancelRequest() calls this as its final step.
	 */
	private void shutdownHttpClient(){
		if(mHttpClient != null && mHttpClient.getConnectionManager() != null){
			mHttpClient.getConnectionManager().shutdown();
		}
	}
	
	/**
	 * get The client which deal with Http connection
	 * @return
	 */
	public HttpClient getHttpClient(){
		return mHttpClient;
	}
	
	/**
	 * Synchronous path that runs on the caller's thread, bypassing the queue, the request map, the
	 * network check and the per-request timeouts.
	 */
	public HttpResponse executeRequest(HttpUriRequest uriRequest) throws ClientProtocolException, IOException{
		return mHttpClient.execute(uriRequest);
	}
	
	
	/**
	 * Only configures the connection; nothing is sent until the caller connects or reads from it.
	 */
	public static HttpURLConnection getHttpURLConnection(URL url, boolean keepAlive) throws IOException {		
		HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
		// The connect timeout is 50 s, and no read timeout is set here.
		httpConn.setConnectTimeout(50000);
		httpConn.setRequestMethod("GET");
		if (keepAlive) {
			httpConn.setRequestProperty("Connection", "Keep-Alive");
		}
		httpConn.setRequestProperty("Accept-Encoding", "gzip, deflate");
		httpConn.setRequestProperty("Accept-Language",
					"zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
		httpConn.setRequestProperty("Accept","text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
		return httpConn;
	}
	
	
	/**
	 * Empties the shared cookie store, which every run also places in its request context, so all
	 * later requests start without cookies.
	 */
	public void cleanCookie() {
		if (mHttpClient != null) {
			mHttpClient.getCookieStore().clear();
		}
	}
	
	/**
	 * RequestRunnable include Request which will be deal with.
	 * 
	 * 
	 */
	public class RequestPriorityRunnable<T> extends PriorityRunnable {

		private IHttpRequest<T> request;

		/**
		 * Null until run builds it; the cancel methods treat a non-null value as meaning the
		 * request is already running.
		 */
		private HttpUriRequest uriRequest;

		/**
		 * The position in the waiting queue comes from request.getPriority().
		 */
		public RequestPriorityRunnable(IHttpRequest<T> request) {
			super(request.getPriority());
			this.request = request;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void run() {
			beforeRunning();

			HttpContext localContext;
			BasicPooledConnAdapter conn = null;
			// 生成请求
			try {
				// The request is built before the network check. A failure here is reported and
				// the run ends before the finally block below, so afterRunning is not called.
				uriRequest = request.obtainRequest();
				if (uriRequest != null) {
					
					Logger.d(TAG, "uriRequest [" + uriRequest.getURI().toString() + "]");
				}

			} catch (InternalException e) {
				request.onFailure(e);
				return;
			} catch (PackException e) {
				request.onFailure(e);
				return;
			} catch (Exception e) {
				e.printStackTrace();
				request.onFailure(new PackException(e));
				return;
			}

			// Get network state
			// If there is no connection, we will request nothing.
			NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
			// Only a CONNECTED active network goes on; with no active network, or any other state,
			// the request fails with code 3001.
			if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {

				// A proxy is used only on a mobile network with a non-empty default proxy host and
				// a port above 0. Wifi ignores any proxy, as does mobile when the port is -1.
				String proxyHost = Proxy.getDefaultHost();
				int proxyPort = Proxy.getDefaultPort();
				int connType = info.getType();
				// Has proxy
				if (connType == ConnectivityManager.TYPE_MOBILE &&  proxyHost != null && proxyHost.length() > 0 && proxyPort > 0) {
					uriRequest.setParams(createHttpParams(connType, proxyHost, proxyPort));
				} else {
					uriRequest.setParams(createHttpParams(connType));
				}
				
				//有输入流且为移动网络时，调整读超时时间
				if(request.getInputStream() != null && connType==ConnectivityManager.TYPE_MOBILE){
					// This runs after the params are installed, so it overrides the GPRS socket
					// timeout that was just set.
					uriRequest.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, Const.HTTP_GPRS_RES_SOCKET_TIMEOUT);
				}

				// 告知服务器接受zip数据
				uriRequest.addHeader("Accept-Encoding", ACCEPT_ENCODING);

				// A fresh context per request lets the connection that was used be read back from
				// it after execute.
				localContext = new BasicHttpContext();

				try {
					// The context gets the client's own auth schemes, cookie specs, cookie store
					// and credentials, so cookies from this response land in the shared store.
					localContext
							.setAttribute(ClientContext.AUTHSCHEME_REGISTRY,
									mHttpClient.getAuthSchemes());
					localContext.setAttribute(ClientContext.COOKIESPEC_REGISTRY,
							mHttpClient.getCookieSpecs());
					localContext.setAttribute(ClientContext.COOKIE_STORE,
							mHttpClient.getCookieStore());
					localContext.setAttribute(
							ClientContext.CREDS_PROVIDER,
							mHttpClient.getCredentialsProvider());

					HttpResponse response = mHttpClient.execute(uriRequest,
							localContext);

					// The connection is taken from the context so its read timeout can be widened
					// below and it can be released in finally.
					conn = (BasicPooledConnAdapter) localContext
							.getAttribute(ExecutionContext.HTTP_CONNECTION);
					
					int status = response.getStatusLine().getStatusCode();
					Logger.d(TAG," status = " + status);
					if (status == HttpStatus.SC_OK) {

						Header contentLength = response
								.getFirstHeader("Content-Length");
						if (contentLength != null) {

							long length = Long.parseLong(contentLength
									.getValue());
							// Example: a 500000-byte body on wifi gives 500000/10 = 50000 ms, and
							// on mobile 250000 ms. Either value is used only if it is above the
							// matching Const socket timeout, which is kept otherwise. A
							// non-numeric Content-Length throws and ends in the generic Exception
							// catch.
							if (length > 20000) {

								if (conn instanceof BasicPooledConnAdapter) {
									
									// 按内容长度放宽读超时时间
									int timeOut = 0;
									if(connType==ConnectivityManager.TYPE_WIFI){
										timeOut = (int) (length/10);
										timeOut = timeOut<=Const.HTTP_WIFI_SOCKET_TIMEOUT ? Const.HTTP_WIFI_SOCKET_TIMEOUT :timeOut ;
									}else{
										timeOut = (int) (length/2);
										timeOut = timeOut<=Const.HTTP_GPRS_SOCKET_TIMEOUT ? Const.HTTP_GPRS_SOCKET_TIMEOUT :timeOut ;
									}
									
									conn.setSocketTimeout(timeOut);
								}
							}
						}

						Header contentEncoding = response
								.getFirstHeader("Content-Encoding");

						// Both parser branches choose the same way: parseGzip when
						// Content-Encoding equals gzip ignoring case, and parse otherwise.
						IEntityParser<?> parser = request.getParser();
						if (parser != null) {

							T result = null;
							if (parser instanceof FastJsonParser) {
								if (contentEncoding != null
										&& contentEncoding.getValue()
												.equalsIgnoreCase(
														ACCEPT_ENCODING)) {
									result = (T) parser.parseGzip(response
											.getEntity());
								} else {
									result = (T) parser.parse(response.getEntity());
								}
							} else {
								if (contentEncoding != null
										&& contentEncoding.getValue()
												.equalsIgnoreCase(
														ACCEPT_ENCODING)) {
									result = (T) parser.parseGzip(response
											.getEntity());
								} else {
									result = (T) parser.parse(response.getEntity());
								}

							}

							// onComplete runs before checkResponseCallback, which gets the parsed
							// result and status 200.
							request.onComplete(result);
							checkResponseCallback(uriRequest, request, result,
									status);
						} else if (request.getUploadFile() != null) {
							request.onComplete((T) new UploadFileResponse(response
									.getEntity()));
						} else {
							// With neither a parser nor an upload file, the caller gets
							// onComplete(null).
							Logger.d(TAG," --- json 解析器为空！！"+mHttpClient.getCookieStore());
							request.onComplete(null);
						}

					} else {

						// The entity is consumed so the connection can be reused. The failure
						// carries the status code and the request line, and checkResponseCallback
						// gets a null result.
						if (response.getEntity() != null) {
							response.getEntity().consumeContent();
						}

						InternalException e = new InternalException(status,
								uriRequest.getRequestLine().toString());

						request.onFailure(e);
						// 如果有错误处理handler，同步一个错误码。
						checkResponseCallback(uriRequest, request, null, status);
					}

				} catch (ClientProtocolException e) {

					// Network exceptions are wrapped in HttpException. The subclass catches must
					// stay above SocketException and IOException, or Java rejects them as
					// unreachable.
					request.onFailure(new HttpException(e));

				} catch (ConnectTimeoutException e) {

					request.onFailure(new HttpException(e));

				} catch (ConnectException e) {

					request.onFailure(new HttpException(e));

				} catch (SocketTimeoutException e) {

					request.onFailure(new HttpException(e));

				} catch (SocketException e) {
					
					request.onFailure(new HttpException(e));
					
				} catch (IOException e) {

					// new HttpException(e) e.getCause() will be
					// java.net.SocketTimeoutException etc.
					request.onFailure(new HttpException(e));

				} catch (ParseException e) {

					e.printStackTrace();
					// ParseException and InternalException are already IException types, so they
					// are passed on unchanged.
					request.onFailure(e);

				} catch (InternalException e) {

					e.getGeneralCode();

					request.onFailure(e);

				} catch (NullPointerException e) {

					e.printStackTrace();
					// A NullPointerException is reported with code 3001, the same code used when
					// there is no network.
					request.onFailure(new InternalException(3001,
							"NullPointerException"));

				} catch (IllegalStateException e) {
					request.onFailure(new HttpException(e));

				} catch (Exception e) {
					e.printStackTrace();
					request.onFailure(new HttpException(e));
				}finally {

					// The order is: the afterRunning hook, removing the id from the map, returning
					// the connection to the pool, then closing every idle pooled connection, so no
					// connection stays open between requests.
					afterRunning();
					// 从请求索引表移除
					// Removed from index table
					synchronized (mRequestMap) {
						// Dereference
						mRequestMap.remove(request.getRequestId());
					}
					if (conn != null) {
						// 释放连接
						conn.releaseConnection();
					}

					mHttpClient.getConnectionManager().closeIdleConnections(0,
							TimeUnit.SECONDS);

				}

			} else {

				// Without a connection nothing is sent and no finally block runs; the failure
				// carries code 3001 and the request's toString.
				request.onFailure(new InternalException(3001, uriRequest
						.toString()));
			}

		}

		/**
		 * Empty hooks: beforeRunning is called first in run, and afterRunning only in the finally
		 * block of the connected path.
		 */
		public void beforeRunning() {

		}

		public void afterRunning() {

		}

		public IHttpRequest<T> getRequest() {
			return request;
		}

		public HttpUriRequest getUriRequest() {
			return uriRequest;
		}

		// 移除对remote方法或者Handler的强引用，
		// 方法：1，去除method中的listener参数。2，去除handler。
		// 可以让service等服务正常销毁
		// Remove remote methods or Handler strong references,
		// the method: 1. Remove the listener parameters in method. 2. Remove
		// handler.
		// Then service can be destroying normally.
		public void clearHttpRequestListener() {
			// Both the callback and the parser are dropped, so a run that reaches parsing
			// afterwards finds no parser.
			if (request != null) {
				request.setCallback(null);
				request.setParser(null);
			}
		}
	}

}
