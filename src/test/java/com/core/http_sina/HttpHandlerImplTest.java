/*
 * Checks that eighteen GET requests handed to HttpHandlerImpl while the server holds them each get
 * exactly one callback, and that exactly one of them fails. The /slow route blocks on a latch, so
 * all requests are submitted before any finishes. Releasing the latch lets them through, and the
 * test waits until the two counters add up to 18.
 */
package com.core.http_sina;

import com.selveno.fastdoor.Support;

import org.apache.http.client.methods.HttpUriRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** The request queue of HttpHandlerImpl (made as App makes it) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpHandlerImplTest {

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
	public void aRequestPushedOutOfTheFullQueueIsAnswered() {
		CountDownLatch hold = new CountDownLatch(1);
		server.route("/slow", call -> {
			try {
				hold.await();
			} catch (InterruptedException e) {
				// Wrapping keeps the lambda free of checked exceptions; an interrupted handler
				// fails rather than answering.
				throw new IllegalStateException(e);
			}
			return null;
		});
		HttpHandlerImpl handler = new HttpHandlerImpl(RuntimeEnvironment.getApplication()) {
			@Override
			public void checkResponseCallback(HttpUriRequest uriRequest, IHttpRequest request,
					Object contentObj, int status) {
			}
		};
		AtomicInteger completed = new AtomicInteger();
		AtomicInteger failed = new AtomicInteger();
		IRequestCallback<Object> callback = new IRequestCallback<Object>() {
			@Override
			public void onComplete(int requestType, Object result) {
				completed.incrementAndGet();
			}

			@Override
			public void onFailure(int requestType, IException exception) {
				failed.incrementAndGet();
			}
		};
		// two run (held by the server), fifteen wait, and one more arrives
		for (int i = 0; i < 18; i++) {
			handler.executeRequest(ObtainRequestFactory.obtainRequest(IHttpRequest.GET_METHOD,
					URI.create(server.baseUrl() + "/slow"), null, null, callback));
		}
		hold.countDown();
		// Blocks until all 18 callbacks have fired; the counters are atomic so that updates from
		// any thread are seen here.
		Support.waitUntil(() -> completed.get() + failed.get() == 18);
		assertEquals(1, failed.get());
	}
}
