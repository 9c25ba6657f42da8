/*
 * Sends one HTTP request with HttpURLConnection and routes the outcome to a JsonRequestListener. A
 * Builder gathers the URL, verb, headers and string parameters, and build copies them into a
 * request. send calls onRequestStart on the caller's thread, runs execute and parseResponse on a
 * shared pool of four threads, and posts onSuccess or onError to the main looper. Parameters go
 * into the URL for GET and DELETE and into a form body for POST.
 */
package com.selveno.fastdoor.iteration.net.volleyhttp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.selveno.common.utils.log.Logger;
import com.selveno.fastdoor.iteration.net.JsonRequestListener;
import com.selveno.fastdoor.iteration.net.NetHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One HTTP request with form parameters. send() runs it off the main thread: the listener's
 * parseResponse runs on the worker, onRequestStart/onSuccess/onError on the main thread.
 */
public class HttpRequest {

    /**
     * Shared by every request, so at most four run at once and the rest wait in the pool's queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);
    /**
     * Posts the callbacks to the main thread, whichever worker ran the request.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final HttpMethod method;
    private final Map<String, String> headers;
    private final Map<String, String> params;

    private HttpRequest(Builder b) {
        url = b.url;
        method = b.method;
        // Copies the builder's maps, so later put or addHeader calls on the same builder do not
        // change a request already built.
        headers = new LinkedHashMap<>(b.headers);
        params = new LinkedHashMap<>(b.params);
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void send(final JsonRequestListener listener) {
        if (listener != null) {
            listener.onRequestStart();
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = execute();
                    // parseResponse runs here on the worker thread. Anything it throws lands in
                    // the catch below and becomes onError, not onSuccess.
                    final Object data = listener == null ? null : listener.parseResponse(body);
                    if (listener != null) {
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(data);
                            }
                        });
                    }
                } catch (Throwable e) {
                    Logger.e("request failed: " + url + " " + e);
                    // A non-200 status arrives as an HttpError carrying its code. Any other
                    // failure, such as a timeout, an I/O error or a parse error, is wrapped with
                    // status 0 and its message, which reads "null" when the cause had none.
                    final HttpError error = e instanceof HttpError ? (HttpError) e
                            : new HttpError(0, String.valueOf(e.getMessage()), e);
                    if (listener != null) {
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(error);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Sends the request on the calling thread and returns the body of a 200 reply.
     */
    public String execute() throws Exception {
        String query = encode(params);
        String target = url;
        // Only POST carries a body, so GET and DELETE put the parameters in the URL instead.
        boolean hasBody = method == HttpMethod.POST;
        if (!hasBody && !query.isEmpty()) {
            // Joins with & when the URL already has a query. For example, a URL ending in a?x=1
            // with parameter b = "c d" becomes a?x=1&b=c+d.
            target += (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        // The connect step and each read wait at most NetHelper.FIRST_TIMEOUT_MILLIS. Exceeding
        // either throws, and the request ends as onError with status 0.
        conn.setConnectTimeout(NetHelper.FIRST_TIMEOUT_MILLIS);
        conn.setReadTimeout(NetHelper.FIRST_TIMEOUT_MILLIS);
        conn.setRequestMethod(method.name());
        for (Map.Entry<String, String> h : headers.entrySet()) {
            conn.setRequestProperty(h.getKey(), h.getValue());
        }
        if (hasBody) {
            byte[] bytes = query.getBytes("UTF-8");
            conn.setDoOutput(true);
            // This is set after the header loop, so it replaces any Content-Type a caller added
            // through addHeader.
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
        }
        int code = conn.getResponseCode();
        // Any status other than 200, including other 2xx codes, throws before the body is read.
        if (code != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            throw new HttpError(code, "HTTP " + code, null);
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        in.close();
        conn.disconnect();
        return buf.toString("UTF-8");
    }

    /**
     * Encodes both keys and values with URLEncoder in UTF-8. The LinkedHashMap keeps insertion
     * order, so parameters go out in the order they were put.
     */
    private static String encode(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> p : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(p.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    public static class Builder {
        private final String url;
        /**
         * GET unless setMethod changes it.
         */
        private HttpMethod method = HttpMethod.GET;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final Map<String, String> params = new LinkedHashMap<>();

        public Builder(String fullUrl) {
            url = fullUrl;
        }

        /** Headers with an empty value are left out. */
        public Builder addHeader(String name, String value) {
            // TextUtils.isEmpty treats both null and "" as empty.
            if (!TextUtils.isEmpty(value)) {
                headers.put(name, value);
            }
            return this;
        }

        /** Null values are left out. */
        public Builder put(String key, Object value) {
            // Stores String.valueOf of the value, so numbers and booleans become their Java text.
            // A key put twice keeps its first position but takes the last value.
            if (value != null) {
                params.put(key, String.valueOf(value));
            }
            return this;
        }

        public Builder setMethod(HttpMethod method) {
            this.method = method;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }

        public void send(JsonRequestListener listener) {
            build().send(listener);
        }
    }
}
