/*
 * Runs HttpUtils against a StubServer started fresh for each test and stopped after it. One test
 * checks that postFile with no file still delivers its form fields; the other checks that repeated
 * failing posts all return null.
 */
package com.core.httpclient;

import com.selveno.fastdoor.Support;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** HttpUtils' uploads and form posts against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Support.server();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void postFileSendsItsFormFieldsWithoutAFile() {
		// The route answers with the params it received, so the reply shows what the server parsed
		// from the form.
		server.route("/form", call -> call.params);
		List<NameValuePair> fields = Collections.singletonList(new BasicNameValuePair("name", "张三"));
		String reply = HttpUtils.postFile(null, server.baseUrl() + "/form", fields);
		assertTrue(reply, reply.contains("\"name\":\"张三\""));
	}

	@Test
	public void errorRepliesGiveTheirConnectionsBack() {
		// more posts than the shared pool has connections, each answered 404
		for (int i = 0; i < 11; i++) {
			// The test passes only if all eleven calls return, each with null.
			assertNull(HttpUtils.post(server.baseUrl() + "/missing", null));
		}
	}
}
