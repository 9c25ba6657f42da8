/*
 * Builds Apache HttpClient instances that all draw connections from one lazily created thread-safe
 * pool, registered for http on port 80 and https on port 443. getHttpClient() caches a single
 * default client, while getHttpClient(timeout) makes a new client on each call over the same pool,
 * so the pool limits apply to all clients together. Both getters are synchronized, and that lock
 * also guards the lazy creation in getConnectionManager, which is only called from them.
 */
package com.core.httpclient;

import com.core.BaseConfig;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * One HttpClient shared by all request threads (thread-safe connection pool).
 * Cookies are not handled by the client: HttpUtils sends and stores the session cookie itself,
 * so a client-side cookie store would resend a cleared session.
 */
public class CustomerHttpClient {

	/**
	 * Cap for the whole pool, also used as the per-route cap, so requests to a single host may
	 * take all ten connections.
	 */
	private static final int MAX_TOTAL_CONNECTIONS = 10;
	/**
	 * How long (ms) a request waits for a free pooled connection before failing, separate from the
	 * connect and read timeout.
	 */
	private static final int WAIT_CONNECTION_TIMEOUT = 5 * 1000;

	/**
	 * Built once with the default timeout params; every client, whatever its own timeout, shares
	 * it.
	 */
	private static ClientConnectionManager sConnManager;
	private static HttpClient sHttpClient;

	private CustomerHttpClient() {
	}

	/**
	 * The shared client, with BaseConfig.DEFAULT_TIME_OUT for connect and read.
	 */
	public static synchronized HttpClient getHttpClient() {
		if (sHttpClient == null) {
			sHttpClient = new DefaultHttpClient(getConnectionManager(),
					createParams((int) BaseConfig.DEFAULT_TIME_OUT));
		}
		return sHttpClient;
	}

	/**
	 * A client on the same connection pool with its own connect and read timeout (ms).
	 */
	public static synchronized HttpClient getHttpClient(int timeout) {
		// Zero or a negative timeout falls back to the cached default client instead of building a
		// new one.
		if (timeout <= 0) {
			return getHttpClient();
		}
		// Not cached: two calls with the same timeout return two client objects over one pool.
		return new DefaultHttpClient(getConnectionManager(), createParams(timeout));
	}

	/**
	 * Not synchronized itself; it depends on the synchronized getters being its only callers.
	 */
	private static ClientConnectionManager getConnectionManager() {
		if (sConnManager == null) {
			HttpParams params = createParams((int) BaseConfig.DEFAULT_TIME_OUT);
			SchemeRegistry schReg = new SchemeRegistry();
			schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			sConnManager = new ThreadSafeClientConnManager(params, schReg);
		}
		return sConnManager;
	}

	private static HttpParams createParams(int timeout) {
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, BaseConfig.UTF_8_CONTENT_CHARSET);
		HttpProtocolParams.setUseExpectContinue(params, false);
		HttpProtocolParams.setUserAgent(params, BaseConfig.DEFAULT_USER_AGENT);
		params.setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.IGNORE_COOKIES);

		// 从连接池取连接的超时
		ConnManagerParams.setTimeout(params, WAIT_CONNECTION_TIMEOUT);
		ConnManagerParams.setMaxTotalConnections(params, MAX_TOTAL_CONNECTIONS);
		ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(MAX_TOTAL_CONNECTIONS));
		// The timeout covers both opening the socket and each wait for data; getHttpClient(15000)
		// gives 15 s for each, but still only 5 s to obtain a pooled connection.
		HttpConnectionParams.setConnectionTimeout(params, timeout);
		HttpConnectionParams.setSoTimeout(params, timeout);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		return params;
	}
}
