/*
 * Static helpers send GET, form, JSON and multipart POST requests through the client from
 * CustomerHttpClient and return the reply as a String, an InputStream or an HttpResult. The GET
 * calls share getEntity, which hands back a body only on status 200, while the form and JSON posts
 * also undo gzip and tell a 304 apart from other statuses. The multipart uploads build a
 * MultipartEntity of text and file parts and return the raw body. The static cookieid links
 * post_qf and the uploads: later calls send it, and saveCookie, saveCookieNull and setCookie move
 * it between memory, App.pref and ApiHttpClient.
 */
package com.core.httpclient;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.iteration.net_new.ApiHttpClient;
import com.core.log.Logger;
import com.core.utils.FileUtils;
import com.core.utils.StringUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpUtils {

	public static App app;
	
	/**
	 * Session cookie shared by the multipart uploads and post_qf; the empty string means no cookie
	 * is sent. Only post_qf and postFile(partName, ...) replace it, and it reaches preferences
	 * only through saveCookie.
	 */
	private static String cookieid = "";
	
	/**
	 * Runs one GET and returns its entity only for status 200; any other status aborts the request
	 * and yields null, and exceptions from execute reach the caller unchanged.
	 */
	private static HttpEntity getEntity(String strUrl,List<BasicNameValuePair> headers) throws Exception 
	{

		HttpGet get = new HttpGet(strUrl);
		get.setHeader("Accept-Charset", "UTF-8,*;q=0.5");
		HttpEntity entity = null;

		if (headers != null)
		{
			for (BasicNameValuePair pair : headers) {
				Logger.e("name :" + pair.getName() + "  value :"+ pair.getValue());
				// setHeader replaces a header of the same name, so with duplicate names the last
				// pair wins, and a caller's Accept-Charset overrides the default set above.
				get.setHeader(pair.getName(), pair.getValue());
			}
		}

		HttpResponse response = CustomerHttpClient.getHttpClient().execute(get);

		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) 
		{
			entity = response.getEntity();
		} 
		else 
		{
			get.abort();
		}
		return entity;
	}
	
	/**
	 * 发送Get请求，返回InputStream 
	 * @param url 请求地址
	 * @param headers 请求Header 
	 * @return InputStream
	 * @throws Exception
	 */
	public static InputStream get(String url,
			List<BasicNameValuePair> headers, int flag) throws Exception  {
		Logger.d("request url (get): ", url);
		HttpEntity entity = getEntity(url, headers);

		// The caller owns the returned stream and must close it; null means the status was not
		// 200, and the body is not gzip-decoded here.
		return entity != null ? entity.getContent() : null;
	}

	/**
	 * Returns null for a non-200 status and HttpResult(true, body) otherwise; an IOException while
	 * reading is thrown again as a plain Exception that keeps only its message.
	 */
	public static HttpResult get(String url, List<BasicNameValuePair> headers) throws Exception {
		try {
			HttpEntity entity = getEntity(url, headers);
			HttpResult result = null;
			if (entity != null) {
				String res = inputStreamToString(entity.getContent());
				result = new HttpResult(true, res);
			}
			return result;
		} catch (IOException e) {
			Logger.e("get, url->" + url);
			e.printStackTrace();
			throw new Exception(e.getMessage());
		}
	}

	
	/**
	 * 发送post请求，返回HttpResult
	 * @param url
	 * @param formparams
	 * @return
	 */
	public static HttpResult post(String url, List<BasicNameValuePair> formparams) {
		// Timeout 0 picks the default client and a null etag sends no If-None-Match header.
		return post(url, 0, formparams, null);
	}
	
	/**
	 * 发送post请求，返回json String
	 * @param url
	 * @param formparams
	 * @param headers
	 * @return
	 */
	public static String post(String url, List<BasicNameValuePair> formparams, List<BasicNameValuePair> headers)
	{
		// Unlike the etag overload, no Accept-Encoding is added, so gzip arrives only if a
		// caller's header asks for it. The body is returned on 200; both 304 and every other
		// status return null, so callers cannot tell them apart, and any exception comes back as a
		// RuntimeException.
		HttpClient httpClient = null;
		HttpResponse response = null;
		String res = null;
		InputStream instream = null;
		try {
			Logger.d("request url (post): ", url);

			HttpPost request = new HttpPost(url);
			if (headers != null)
				for (BasicNameValuePair pair : headers)
				{
					request.setHeader(pair.getName(), pair.getValue());
				}

			if (formparams != null)
			{
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams, "UTF-8");
				request.setEntity(entity);
			}

			httpClient = CustomerHttpClient.getHttpClient();
			response = httpClient.execute(request);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				instream = response.getEntity().getContent();
				Header contentEncoding = response.getFirstHeader("Content-Encoding");
				// The match is case-insensitive but exact: a value other than gzip, such as
				// deflate, is read as plain text.
				if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip"))
				{
					instream = new GZIPInputStream(instream);
				}
				res = inputStreamToString(instream);
			}
			else if (response.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_MODIFIED) {
				Logger.e("304状态.. ");
				return null;
			}
			else {
				// Aborting gives the connection of an error reply back to the shared pool.
				request.abort();
			}
		} catch (Exception e) {
			// Checked exceptions are wrapped so the method needs no throws clause; the finally
			// block still closes the stream.
			throw new RuntimeException(e);
		}finally
		{
			if(instream != null){
				try {
					instream.close();
				} catch (IOException e) {
					Logger.exception(e);
				}
			}
		}

		return res;
	}
	
	public static String postFile(File file, 
			String url,
			List<NameValuePair> formparams) {
		// Adds each form pair as a UTF-8 text part in list order, then the fetch_pic part, sends
		// the cookie when set, and returns the body whatever the status. Any exception is logged
		// and gives null; Set-Cookie is not read here.
		String result = null;
		try {
			FileBody bin = null;

			HttpClient httpclient = CustomerHttpClient.getHttpClient();

			HttpPost httppost = new HttpPost(url);

			if (file != null) {
				bin = new FileBody(file);
			}

			MultipartEntity reqEntity = new MultipartEntity();

			if (formparams != null) {
				for (NameValuePair nameValuePair : formparams) {
					reqEntity.addPart(nameValuePair.getName(),
							new StringBody(nameValuePair.getValue(), Charset.forName("UTF-8")));
				}
			}
			if (bin != null) {
				reqEntity.addPart("fetch_pic", bin);
			}else{
				// With no file an empty text part still goes out, so the server always receives a
				// fetch_pic field.
				reqEntity.addPart("fetch_pic", new StringBody(""));
			}

			if (!TextUtils.isEmpty(cookieid))
			{
				httppost.setHeader("Cookie", cookieid);
			}

			httppost.setEntity(reqEntity);

			Logger.d("执行: " + httppost.getRequestLine());

			HttpResponse response = httpclient.execute(httppost);

			Logger.d("statusCode is " + response.getStatusLine().getStatusCode());
			
			HttpEntity resEntity = response.getEntity();

			Logger.d("----------------------------------------");

			Logger.d(response.getStatusLine());
			
			if (resEntity != null) {
				Logger.d("返回长度: " + resEntity.getContentLength());
				Logger.d("返回类型: " + resEntity.getContentType());
				InputStream in = resEntity.getContent();
				Logger.d("in is " + in);
				result = FileUtils.readStream(in);
			}
			if (resEntity != null) {
				// Reading ends before consumeContent runs, so the body is fully used before the
				// entity is released.
				resEntity.consumeContent();
			}

		} catch (Exception e) {
			Logger.exception(e);
		}
		return result;
	}

	//http client 上传文件请求
	public static String postFile(File file, String url)
			throws ClientProtocolException, IOException {

		// Null form params mean only the fetch_pic part is sent.
		return postFile(file, url, null);
	}	


	/**
	 * 发送post请求，返回HttpResult
	 * @param url 请求地址
	 * @param timeout 请求超时时间，传0时为默认值
	 * @param formparams Post参数
	 * @param etag If-None-Match
	 * @return HttpResult
	 */
	public static HttpResult post(String url, int timeout, List<BasicNameValuePair> formparams, String etag)
	{
		// Always asks for gzip. On 200 it returns HttpResult(true, body); on 304 an empty
		// HttpResult(), so a caller can tell not modified from other statuses, which return null.
		// For example post(url, 0, params, null) uses the default client and sends no
		// If-None-Match.
		HttpClient httpClient = null;
		HttpResponse response = null;
		HttpResult result = null;
		InputStream instream = null;
		try {
			Logger.d("request url (post): ", url);

			HttpPost request = new HttpPost(url);
			request.addHeader("Accept-Encoding", "gzip");

			if (!TextUtils.isEmpty(etag)) {
				// With the etag in If-None-Match the server may answer 304 instead of resending an
				// unchanged body.
				request.addHeader("If-None-Match", etag);
			} 

			if (formparams != null)
			{
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams, "UTF-8");
				request.setEntity(entity);
			}

			// Only a positive timeout selects a separate client; zero or negative falls back to
			// the default.
			if (timeout > 0)
				httpClient = CustomerHttpClient.getHttpClient(timeout);
			else
				httpClient = CustomerHttpClient.getHttpClient();

			response = httpClient.execute(request);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				instream = response.getEntity().getContent();
				Header contentEncoding = response.getFirstHeader("Content-Encoding"); 
				if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip"))
				{
					instream = new GZIPInputStream(instream);
				}
				String res = inputStreamToString(instream);
				result = new HttpResult(true, res);
			}
			else if (response.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_MODIFIED) {
				Logger.e("304状态.. ");
				result = new HttpResult();
			}
			else {
				// Aborting gives the connection of an error reply back to the shared pool.
				request.abort();
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}finally
		{
			if(instream != null)
			{
				try {	
					instream.close();
				} catch (IOException e) {
					Logger.exception(e);
				}
			}
		}

		return result;
	}

	/**
	 * 发送Get请求，返回String 
	 * @param url 请求地址
	 * @return String
	 * @throws Exception
	 */
	public static String getContent(String url) throws Exception {
		// Sends no extra headers.
		return getContent(url, null);
	}

	/**
	 * Copies the raw bytes in 1024-byte chunks, so a 2500-byte body takes reads of 1024, 1024 and
	 * 452; null means a non-200 status, and a read IOException is thrown again keeping only its
	 * message.
	 */
	public static String getContent(String url, List<BasicNameValuePair> headers) throws Exception {
		InputStream is = get(url, headers, 0);
		String s = null;
		if (is == null)
			return null;
		else {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			try {
				while ((len = is.read(buffer)) != -1) {
					baos.write(buffer, 0, len);

				}
				// Decoded with the platform default charset, unlike inputStreamToString, which
				// always uses UTF-8.
				s = baos.toString();
			} catch (IOException e) {
				throw new Exception(e.getMessage());
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						Logger.exception(e);
					}
				}
				if (baos != null) {
					try {
						baos.close();
					} catch (IOException e) {
						Logger.exception(e);
					}
				}
			}
		}
		return s;
	}

	public static String inputStreamToString(final InputStream inputstream) {
		// Always decodes as UTF-8, whatever the response says; readFully closes the stream through
		// the reader.
		return readFully(new InputStreamReader(inputstream, Charset.forName("UTF-8")));
	}

	/**
	 * Copies in 1024-character chunks and closes the reader in every case.
	 */
	private static String readFully(Reader reader) {
		StringWriter sw = new StringWriter();
		try {
			char[] buffer = new char[1024];
			int i;
			while ((i = reader.read(buffer)) != -1) {
				sw.write(buffer, 0, i);
			}
			return sw.toString();
		} catch (Exception e) {
			Logger.exception(e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
					Logger.exception(e);
				}
			}
			if (sw != null) {
				try {
					sw.close();
				} catch (Exception e) {
					Logger.exception(e);
				}
			}
		}
		// Reached only after a read threw: the text read so far is dropped and the empty string is
		// returned.
		return "";
	}

	public static String convertStreamToString(InputStream is) {
		// Uses the platform default charset, and readLine strips line ends, so "a\nb\n" becomes
		// "ab". On an IOException the lines read so far are returned.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			Logger.exception(e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					Logger.exception(e);
				}
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					Logger.exception(e);
				}
			}
		}
		return sb.toString();
	}

	//HttpClient 封装
	public static String postForFile(String url,List<NameValuePair> nameValuePairs){
		// A pair named upload, in any letter case, is taken as a file path and sent as a file part
		// only when that file exists, otherwise it is left out; every other pair is a UTF-8 text
		// part. The body is returned only on 200, and the empty string on any other status or on a
		// protocol or I/O error. The list must not be null, as the loop would throw outside both
		// catch blocks.
		String strResult = "";

		HttpClient httpClient = CustomerHttpClient.getHttpClient();
		HttpContext localContext = new BasicHttpContext();
		HttpPost httpPost = new HttpPost(url);
		try {
			MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			for(NameValuePair nameValuePair:nameValuePairs){
				// The file part keeps the name upload exactly as the caller spelled it.
				if(nameValuePair.getName().equalsIgnoreCase("upload")){
					Logger.d("httpServerAccess", "nameValuePair:name"+(nameValuePair.getName())+nameValuePair.getValue());
					File uploadFile = new File(nameValuePair.getValue());
					if(uploadFile.exists()){
						entity.addPart(nameValuePair.getName(), new FileBody(uploadFile));
					}
				}else{
					entity.addPart(nameValuePair.getName(), new StringBody(nameValuePair.getValue(), Charset.forName("UTF-8")));
				}
			}
			httpPost.setEntity(entity);
			HttpResponse httpResponse = httpClient.execute(httpPost, localContext);	
			if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				strResult = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
			} else {
				httpPost.abort();
			}	
		} catch (ClientProtocolException e) {
			strResult = "";
			e.printStackTrace();
		} catch (IOException e) {
			strResult = "";
			e.printStackTrace();
		}
		return strResult;
	}
	
	/**
	 * 保存cookie
	 * @param app
	 */
	public static void saveCookie(Application app) {
		// Writes the in-memory cookie to App.pref with a blocking commit and then hands it to
		// ApiHttpClient; call it after post_qf or postFile(partName, ...) has set a new cookie, or
		// the new one lives only in memory.
		App.pref.edit().putString("cookieid", cookieid).commit();
		ApiHttpClient.setCookie(cookieid);
	}
	
	/**
	 * 清除cookie
	 * @param app
	 */
	public static void saveCookieNull(Application app)
	{
		// Clears memory first, then the stored value, then ApiHttpClient, so no later request here
		// sends the old cookie.
		cookieid = "";
		App.pref.edit().putString("cookieid", "").commit();
		ApiHttpClient.cleanCookie();
	}
	
	/**
	 * 设置cookie
	 * @param app
	 */
	public static void setCookie(Application app) {
		// Restores the saved cookie, or the empty string if none was saved, which sends no Cookie
		// header; it must run before post_qf and the uploads if a stored session should be sent.
		cookieid = App.pref.getString("cookieid", "");
		ApiHttpClient.setCookie(cookieid);
	}
	
	public static HttpResult post_qf(String url, String json)
	{
		// Sends the JSON as a UTF-8 body with JSON content headers; a null or empty json sends no
		// body. Results follow the etag post: HttpResult(true, body) on 200, an empty HttpResult
		// on 304, null otherwise, and any exception becomes a RuntimeException.
		HttpClient httpClient = null;
		HttpResponse response = null;
		HttpResult result = null;
		InputStream instream = null;
		try {
			Logger.d("request url (post): ", url);
			HttpPost request = new HttpPost(url);
			request.addHeader("Accept-Encoding", "gzip");
			Log.e("json", json);
			httpClient = CustomerHttpClient.getHttpClient();
			if (!TextUtils.isEmpty(json)) {
				request.setEntity(new ByteArrayEntity(json.getBytes("UTF-8")));
			}
			request.setHeader("Accept", "application/json");  
			request.setHeader("Content-type", "application/json;charset=UTF-8");
			request.setHeader("Accept-Charset", "utf-8");
			
			if (!TextUtils.isEmpty(cookieid))
			{
				request.setHeader("Cookie", cookieid);
			}

			response = httpClient.execute(request);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				instream = response.getEntity().getContent();
				
				// Only on 200, and only the first Set-Cookie header is kept, as its whole unparsed
				// value.
				Header[] cookieHeader = response.getHeaders("Set-Cookie");
				if (cookieHeader.length > 0)
				{
					Logger.i("cookieid updated");
					// The new value is held in memory only until saveCookie stores it.
					cookieid = cookieHeader[0].getValue();
				}
				
				
				Header contentEncoding = response.getFirstHeader("Content-Encoding"); 
				if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip"))
				{
					instream = new GZIPInputStream(instream);
					
				}
				String res = inputStreamToString(instream);
				result = new HttpResult(true, res);
			}
			else if (response.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_MODIFIED) {
				Logger.e("304状态.. ");
				result = new HttpResult();
			}
			else {
				// Aborting gives the connection of an error reply back to the shared pool.
				request.abort();
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}finally
		{
			if(instream != null)
			{
				try {	
					instream.close();
				} catch (IOException e) {
					Logger.exception(e);
				}
			}
		}
		return result;
	}

	
	/**
	 * The images given go in one multipart request (a null one is left out), with the session
	 * cookie when one is set. The body is returned whatever the status, and null on any exception.
	 */
	public static String postFile(File idCardHandPic, File idCardFrontPic, File drivingLicensePic, String url)
	{
		String result = null;
		FileBody handPicBody = null;
		FileBody frontPicBody = null;
		FileBody licensePicBody = null;

		try {
			HttpClient httpclient = CustomerHttpClient.getHttpClient();
			HttpPost httppost = new HttpPost(url);

			if (idCardHandPic != null) {
				handPicBody = new FileBody(idCardHandPic);
			}
			if (idCardFrontPic != null) {
				frontPicBody = new FileBody(idCardFrontPic);
			}
			if (drivingLicensePic != null) {
				licensePicBody = new FileBody(drivingLicensePic);
			}

			if (!TextUtils.isEmpty(cookieid))
			{
				httppost.setHeader("Cookie", cookieid);
			}
			
			// With all three files null the request still goes out, with a multipart body that has
			// no parts.
			MultipartEntity reqEntity = new MultipartEntity();
			if (handPicBody != null)
			{
				reqEntity.addPart("id_card_hand_pic",handPicBody);
			}
			if (frontPicBody != null)
			{
				reqEntity.addPart("id_card_front_pic",frontPicBody);
			}
			if (licensePicBody != null)
			{
				reqEntity.addPart("driving_license_pic",licensePicBody);
			}

			httppost.setEntity(reqEntity);

			Logger.d("执行: " + httppost.getRequestLine());

			HttpResponse response = httpclient.execute(httppost);

			Logger.d("statusCode is " + response.getStatusLine().getStatusCode());
			
			HttpEntity resEntity = response.getEntity();

			Logger.d("----------------------------------------");

			Logger.d(response.getStatusLine());
			
			if (resEntity != null) {
				Logger.d("返回长度: " + resEntity.getContentLength());
				Logger.d("返回类型: " + resEntity.getContentType());
				InputStream in = resEntity.getContent();
				Logger.d("in is " + in);
				result = StringUtils.readStream(in);
			}
			if (resEntity != null) {
				resEntity.consumeContent();
			}
		} catch (Exception e) {
			Logger.exception(e);
		}
		return result;
	}
	
	
	public static String postFile(File photo, String url, int flag) {
		// Sends the photo as the single ticket_pic part, with the session cookie when set, and
		// returns the body whatever the status; any exception is logged and gives null.
		String result = null;
		FileBody bin = null;

		try {
			HttpClient httpclient = CustomerHttpClient.getHttpClient();
			HttpPost httppost = new HttpPost(url);

			if (photo != null) {
				bin = new FileBody(photo);
			}

			if (!TextUtils.isEmpty(cookieid))
			{
				httppost.setHeader("Cookie", cookieid);
			}
			
			MultipartEntity reqEntity = new MultipartEntity();
			reqEntity.addPart("ticket_pic",bin);
			httppost.setEntity(reqEntity);

			Logger.d("执行: " + httppost.getRequestLine());

			HttpResponse response = httpclient.execute(httppost);

			Logger.d("statusCode is " + response.getStatusLine().getStatusCode());
			
			HttpEntity resEntity = response.getEntity();

			Logger.d("----------------------------------------");

			Logger.d(response.getStatusLine());
			
			if (resEntity != null) {
				Logger.d("返回长度: " + resEntity.getContentLength());
				Logger.d("返回类型: " + resEntity.getContentType());
				InputStream in = resEntity.getContent();
				Logger.d("in is " + in);
				result = StringUtils.readStream(in);
			}
			if (resEntity != null) {
				resEntity.consumeContent();
			}
		} catch (Exception e) {
			Logger.exception(e);
		}
		return result;
	}
	
	
	public static String postFile(String partName, File photo, String url) {
		// Like the ticket upload, but under a part name the caller chooses; besides, a 200 reply's
		// first Set-Cookie replaces cookieid.
		String result = null;
		FileBody bin = null;

		try {
			HttpClient httpclient = CustomerHttpClient.getHttpClient();
			HttpPost httppost = new HttpPost(url);

			if (photo != null) {
				bin = new FileBody(photo);
			}

			if (!TextUtils.isEmpty(cookieid))
			{
				httppost.setHeader("Cookie", cookieid);
			}
			
			MultipartEntity reqEntity = new MultipartEntity();
			reqEntity.addPart(partName,bin);
			httppost.setEntity(reqEntity);

			Logger.d("执行: " + httppost.getRequestLine());

			HttpResponse response = httpclient.execute(httppost);

			Logger.d("statusCode is " + response.getStatusLine().getStatusCode());
			
			// The cookie is taken only on 200, though the body below is returned for any status.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				Header[] cookieHeader = response.getHeaders("Set-Cookie");
				if (cookieHeader.length > 0)
				{
					Logger.i("注册获取 cookieid");
					cookieid = cookieHeader[0].getValue();
				}
			}
			
			HttpEntity resEntity = response.getEntity();

			Logger.d("----------------------------------------");

			Logger.d(response.getStatusLine());
			
			if (resEntity != null) {
				Logger.d("返回长度: " + resEntity.getContentLength());
				Logger.d("返回类型: " + resEntity.getContentType());
				InputStream in = resEntity.getContent();
				Logger.d("in is " + in);
				result = StringUtils.readStream(in);
			}
			if (resEntity != null) {
				// Releases the entity after its body has been read into the result.
				resEntity.consumeContent();
			}
		} catch (Exception e) {
			Logger.exception(e);
		}
		return result;
	}
	

}
