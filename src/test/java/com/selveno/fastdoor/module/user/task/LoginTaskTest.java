/*
 * Drives LoginTask against a StubServer. login() fills a LoginReq, runs the task with a
 * TaskRecorder as its callback and blocks on await() until the task ends. The tests cover a good
 * login with its session cookie, a wrong password, a run of 404 replies, and a server that is
 * already stopped.
 */
package com.selveno.fastdoor.module.user.task;

import com.core.httpclient.HttpUtils;
import com.selveno.fastdoor.App;
import com.selveno.fastdoor.Support;
import com.selveno.fastdoor.TaskRecorder;
import com.selveno.fastdoor.confige.Confige;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AccountApi;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The old task pipeline: DefaultAgentTask, HttpUtils.post_qf and Gson, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTaskTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Support.server();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Returns the recorder itself; started, result and failure are read from it after await().
	 */
	private TaskRecorder<LoginRes> login(String mobile, String password) {
		LoginReq req = new LoginReq();
		req.setMobile(mobile);
		req.setPassword(password);
		LoginTask task = new LoginTask();
		task.setReq(req);
		TaskRecorder<LoginRes> rec = new TaskRecorder<>();
		task.execute(rec);
		return rec.await();
	}

	@Test
	public void loginReadsTheUserAndKeepsTheSessionCookie() {
		// addUser returns the new user's id, which the login reply's user_id must equal.
		int id = server.area(AccountApi.class).addUser("13800000001", "secret1");
		TaskRecorder<LoginRes> rec = login("13800000001", "secret1");
		assertTrue(rec.started);
		assertNull(rec.failure);
		assertEquals("0000", rec.result.getRespcd());
		assertEquals(id, rec.result.getData().getUser_id());
		// saveCookie copies the session cookie into preferences under "cookieid", where it must
		// carry the QFUSERSESSION name.
		HttpUtils.saveCookie(App.getInstances());
		assertTrue(App.pref.getString("cookieid", "").startsWith("QFUSERSESSION="));
	}

	@Test
	public void wrongPasswordGivesTheServersMessage() {
		server.area(AccountApi.class).addUser("13800000002", "secret1");
		TaskRecorder<LoginRes> rec = login("13800000002", "wrong-one");
		// A wrong password must give a code other than "0000", an error text and no data.
		assertTrue(!"0000".equals(rec.result.getRespcd()));
		assertNotNull(rec.result.getResperr());
		assertNull(rec.result.getData());
	}

	@Test
	public void errorRepliesLeaveConnectionsForLaterLogins() {
		// a host setting whose paths all answer 404, more times than the shared pool has connections
		App.pref.edit().putString(Confige.Key.url, server.baseUrl() + "/old").commit();
		// Eleven 404 replies must each end as a result, not a failure, and the loop only finishes
		// if each reply leaves a connection free for the next login.
		for (int i = 0; i < 11; i++) {
			assertNull(login("13800000004", "secret1").failure);
		}
	}

	@Test
	public void unreachableServerEndsInOnTaskFailed() {
		// Stopping the server first makes the request fail, so only failure is set.
		server.stop();
		TaskRecorder<LoginRes> rec = login("13800000003", "secret1");
		assertNull(rec.result);
		assertNotNull(rec.failure);
	}
}
