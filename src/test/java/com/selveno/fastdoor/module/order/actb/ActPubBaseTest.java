/*
 * Walks the sender's errand publishing flow against a stub server, a mock location and a seeded
 * place table. openPublish launches the main screen and follows the tv_pub click into ActPub1.
 * choose opens ChoosePlaceActivity for one address field, searches, picks the first suggestion and
 * feeds the result back by hand. Both are public static so other tests can reuse them. The tests
 * send the form and read the stored order back through myOrder. They cover the stored fields, a
 * voice-note variant, and the form checks that must come before any request.
 */
package com.selveno.fastdoor.module.order.actb;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.core.PlaceTable;
import com.google.gson.JsonObject;
import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.Support;
import com.selveno.fastdoor.TaskRecorder;
import com.selveno.fastdoor.bean.OrderNew;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.module.order.act.ActMainNew;
import com.selveno.fastdoor.module.order.task.GetOrderListReq;
import com.selveno.fastdoor.module.order.task.GetOrderListRes;
import com.selveno.fastdoor.module.order.task.GetOrderListTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.AccountApi;
import stubserver.OrderApi;
import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing an errand: FragB's guide page → ActPub1 (addresses via ChoosePlaceActivity) → the grab hall. */
@RunWith(RobolectricTestRunner.class)
public class ActPubBaseTest {

	private StubServer server;
	/**
	 * User id from the login; myOrder finds this user's order by matching it against sender_id.
	 */
	private int me;

	@Before
	public void setUp() throws Exception {
		server = Support.server();
		LocationClient.setMockLocation(39.915, 116.404, "北京市", "东城区");
		// Two searchable places; their names and coordinates are what the order assertions expect
		// later, for example receiver_lat 39.9106 is the latitude of 西单商场.
		PlaceTable.add("国贸大厦", "建国门外大街1号", "北京市", "北京市", "朝阳区", 39.9087, 116.4605);
		PlaceTable.add("西单商场", "西单北大街120号", "北京市", "北京市", "西城区", 39.9106, 116.3742);
		me = Support.loggedIn(server, "13800000031");
		// City and district preferences match the mock location's city and district.
		App.pref.edit().putString(Confige.Key.city, "北京市").putString(Confige.Key.district, "东城区").commit();
	}

	@After
	public void tearDown() {
		LocationClient.clearMockLocation();
		// PlaceTable is static, so clearing it keeps these places out of other test classes.
		PlaceTable.clear();
		server.stop();
	}

	/** From the start: FragB's first guide page "帮我送" opens the publish screen. */
	public static ActPub1 openPublish() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		ActMainNew main = Support.launch(launch);
		Intent pub = Support.click(main, R.id.tv_pub);
		// Checks the target before launching, so a wrong target fails here rather than when the
		// launched activity is assigned to ActPub1.
		assertEquals(ActPub1.class.getName(), pub.getComponent().getClassName());
		return Support.launch(pub);
	}

	/** Taps an address field, searches the place in ChoosePlaceActivity and hands its result back. */
	public static void choose(ActPub1 pub, int field, String keyword) {
		Intent pick = Support.click(pub, field);
		ChoosePlaceActivity place = Support.launch(pick);
		((EditText) place.findViewById(R.id.et_search)).setText(keyword);
		// The search runs from the button, and its suggestions fill the list asynchronously.
		Support.click(place, R.id.btn_search);
		ListView list = (ListView) place.findViewById(R.id.lv_suggest);
		Support.waitUntil(() -> list.getAdapter().getCount() > 0);
		// Clicks position 0 with a null view, so the first suggestion is taken however many
		// matched.
		list.performItemClick(null, 0, 0);
		assertTrue(place.isFinishing());
		// Delivers the picker's result to ActPub1 as if the framework had returned it, since
		// Robolectric does not deliver activity results on its own.
		shadowOf(pub).receiveResult(pick, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
	}

	/**
	 * Returns the first stored order whose sender_id equals me, or null when none does; if there
	 * are several, the map's iteration order decides which one.
	 */
	private JsonObject myOrder() {
		for (JsonObject o : server.area(OrderApi.class).orders.values()) {
			if (o.get("sender_id").getAsInt() == me) {
				return o;
			}
		}
		return null;
	}

	@Test
	public void publishedOrderIsStoredAndShownInTheGrabHall() {
		ActPub1 pub = openPublish();
		((EditText) pub.findViewById(R.id.et_content)).setText("帮我把文件送到西单");
		choose(pub, R.id.tv_addr_take, "国贸");
		((EditText) pub.findViewById(R.id.et_addr_detail_take)).setText("A座10层");
		choose(pub, R.id.tv_addr_send, "西单");
		// The take-address field shows the chosen place's name, not its street address.
		assertEquals("国贸大厦", ((TextView) pub.findViewById(R.id.tv_addr_take)).getText().toString());

		Support.click(pub, R.id.btn_send);
		// Sending is asynchronous; the screen finishes once the server accepts the order, and only
		// then is the toast checked.
		Support.waitUntil(pub::isFinishing);
		assertEquals("发单成功，请等待服务者接单", ShadowToast.getTextOfLatestToast());

		JsonObject o = myOrder();
		assertEquals("帮我把文件送到西单", o.get("order_info").getAsString());
		// The pickup address joins the place name and the typed detail with one space; the
		// delivery address, with no detail entered, is the place name alone.
		assertEquals("国贸大厦 A座10层", o.get("pickup_addr").getAsString());
		assertEquals("西单商场", o.get("delivery_addr").getAsString());
		// No receiver number was typed, so the stored one equals the login number 13800000031.
		assertEquals("13800000031", o.get("receiver_mobile").getAsString());
		assertEquals(39.9106, o.get("receiver_lat").getAsDouble(), 1e-4);

		// a courier in the city finds it among the new orders
		int courier = server.area(AccountApi.class).addUser("13900000031", "secret1");
		// Calls GetOrderListTask directly as a second user near the same coordinates, bypassing
		// the UI, and waits on the recorder for its result.
		GetOrderListReq req = new GetOrderListReq();
		req.setUser_id(courier);
		req.setCity_name("北京市");
		req.setCourier_lat(39.91f);
		req.setCourier_lng(116.40f);
		GetOrderListTask task = new GetOrderListTask();
		task.setReq(req);
		TaskRecorder<GetOrderListRes> rec = new TaskRecorder<>();
		task.execute(rec);
		boolean seen = false;
		for (OrderNew n : rec.await().result.getData().getData()) {
			// An entry matches only if its type is 0 and its order id is the published one; |=
			// keeps seen true once any entry has matched.
			seen |= n.getType() == 0 && o.get("order_id").getAsString().equals(n.getOrder_data().getOrder_id());
		}
		assertTrue(seen);
	}

	@Test
	public void voiceNoteIsRecordedAndTheOrderAsksToCall() {
		ActPub1 pub = openPublish();
		// rl_record is clicked first so that tv_down_sound is present to receive the touches.
		Support.click(pub, R.id.rl_record);
		View talk = pub.findViewById(R.id.tv_down_sound);
		long t = SystemClock.uptimeMillis();
		// DOWN at t and UP at t + 3000, with 3 s of looper time in between, make a 3 s hold.
		talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		talk.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 10, 12, 0));
		shadowOf(getMainLooper()).idle();
		// Once a note exists, the request view is shown on the form.
		assertTrue(pub.findViewById(R.id.layout_call_info_request_view).isShown());
		List<DataSource> played = new ArrayList<>();
		// The provider is installed only after recording, so only plays started by the click below
		// are counted.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			played.add(ds);
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
		Support.click(pub, R.id.layout_call_info_request_view);
		assertEquals(1, played.size()); // played once, by one player

		choose(pub, R.id.tv_addr_take, "国贸");
		choose(pub, R.id.tv_addr_send, "西单");
		Support.click(pub, R.id.btn_send);
		Support.waitUntil(pub::isFinishing);
		// With a voice note and no typed text, the stored order_info is a fixed prompt ending in
		// the login number.
		assertEquals("语音需求，请联系13800000031", myOrder().get("order_info").getAsString());
	}

	@Test
	public void formChecksComeBeforeAnyRequest() {
		ActPub1 pub = openPublish();
		// Each send with a field missing shows that field's toast and keeps the screen open; the
		// checks run in this order: content, pickup, delivery.
		Support.click(pub, R.id.btn_send);
		assertEquals("请输入您的需求", ShadowToast.getTextOfLatestToast());
		((EditText) pub.findViewById(R.id.et_content)).setText("帮我取快递");
		Support.click(pub, R.id.btn_send);
		assertEquals("请选择取货地址", ShadowToast.getTextOfLatestToast());
		choose(pub, R.id.tv_addr_take, "国贸");
		Support.click(pub, R.id.btn_send);
		assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
		assertFalse(pub.isFinishing());
		// None of the three failed sends reached the server's addErrandsOrder endpoint.
		assertFalse(Support.called(server, "/flow/v1_0/order/addErrandsOrder"));
	}
}
