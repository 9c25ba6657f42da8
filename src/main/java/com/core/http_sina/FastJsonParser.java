package com.core.http_sina;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.core.exception.InternalException;
import com.core.exception.ParseException;
import com.core.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * Parses the JSON content of a server response. <br/>
 * Usually the model of data format is like the one below: <br/>
 * <li>{ "result" : 1, "data" : { //business specific }} <br/>
 * 
 */
public abstract class FastJsonParser<T> implements IEntityParser<T> {

    /**
     * The key to obtain the object that need to be analyzed.
     */
    protected static final String OBJECT_PRE = "{";

    /**
     * The result key which represent the http state from the server
     */
    protected static final String RESULT = "result";

    /**
     * The data key which represent the encapsulated data from the server
     */
    protected static final String DATA = "data";

    /**
     * The key to obtain the object that need to be analyzed.
     */
    protected static final String ARRAY_PRE = "\"data\":[";

    /**
     * The key to obtain the object that need to be analyzed.
     */
    protected static final String ARRAY_END = "]";

    /**
     * The charset param key in {@link org.apache.http.Header}
     */
    private static final String CHARSET = "charset=";

    /*
     * (non-Javadoc)
     * 
     * @see com.core.http_sina.IEntityParser#parse(org.apache.http.HttpEntity)
     */
    public final T parse(HttpEntity entity) throws IOException, ParseException, InternalException, JSONException {
        // consumeContent() runs in finally, so the entity is drained whether parsing succeeds or
        // throws.
        try {
            String charset = getCharset(entity.getContentType() == null ? null : entity.getContentType().toString());
            Logger.d(TAG, "parse --- charset = " + charset);
            String content = EntityUtils.toString(entity, charset);

            return jsonParse(content);
        } catch (IllegalStateException e) {
            throw new ParseException(e);
        } catch (JSONException ex) {
            throw new ParseException(ex);
        } finally {
            entity.consumeContent();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.core.http_sina.IEntityParser#parseGzip(org.apache.http.HttpEntity)
     */
    public final T parseGzip(HttpEntity entity) throws IOException, ParseException, InternalException, JSONException {
        String charset = getCharset(entity.getContentType() == null ? null : entity.getContentType().toString());
        Logger.d(TAG, "parseGzip --- charset = " + charset);
        // The body is gunzipped before decoding with the header charset.
        BufferedReader br = new BufferedReader(new InputStreamReader(new GZIPInputStream(entity.getContent()), charset));

        StringBuffer sb = new StringBuffer();
        String s = "";
        // Reading and parsing both sit inside the try, so the reader is closed and the entity
        // consumed when either fails.
        try {
            // readLine() strips line terminators, so lines are joined with nothing between them,
            // e.g. "{\n}" becomes "{}".
            while ((s = br.readLine()) != null) {
                sb.append(s);
            }
            return jsonParse(sb.toString());
        } catch (IllegalStateException ex) {
            throw new ParseException(ex);
        } catch (JSONException ex) {
            throw new ParseException(ex);
        } finally {
            br.close();
            entity.consumeContent();
        }
    }

    /**
     * Parses body content to object.
     * 
     * @param body
     *            The content to be parsed.
     * @return The parsed object.
     * @throws JSONException
     *             The exception occurs when the body content is not valid JSON.
     * @throws IOException
     *             The exception occurs when reading body stream.
     * @throws ParseException
     *             The exception occurs when parsing body content.
     * @throws InternalException
     *             The exception occurs on an internal error.
     */
    public abstract T jsonParse(String body) throws JSONException, IOException, ParseException, InternalException;

    /**
     * The result is "UTF-8" when the header is null or empty, has no "charset=", or has nothing
     * after it.
     */
    private String getCharset(String contentType) {
        String charset = "UTF-8";
        if (TextUtils.isEmpty(contentType)) {
            return charset;
        }

        final int pos = contentType.indexOf(CHARSET);
        if (pos >= 0) {
            // Takes everything after "charset=" up to the end, trimmed. For example,
            // "Content-Type: application/json; charset=GBK" gives "GBK".
            charset = contentType.substring(pos + CHARSET.length()).trim();
            if (charset.length() <= 0) {
                charset = "UTF-8";
            }
        }
        return charset;
    }

    private static final String TAG = "FastJsonParser";
}
