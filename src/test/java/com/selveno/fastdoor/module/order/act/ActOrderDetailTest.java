/*
 * Opens detail screens from the courier's grab hall, served by the stub order API. A plain order
 * row opens ActOrderDetail with the order id, and an order-set row opens ActOrderDetailNew with
 * the set id, one page per order. Several tests change the stub's order after the hall has loaded,
 * so the detail sees a state the hall did not. Results from the detail are fed back into the hall
 * by hand, because Robolectric does not route them.
 */
package com.selveno.fastdoor.module.order.act;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.google.gson.JsonObject;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.Support;
import com.selveno.fastdoor.module.order.Courier;
import com.selveno.fastdoor.views.ViewPagerIndicatorView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubserver.OrderApi;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Order detail screens opened from the grab hall: one order, an order set, call and route. */
@RunWith(RobolectricTestRunner.class)
public class ActOrderDetailTest {

	private StubServer server;
	private OrderApi orders;
	private int me;

	@Before
	public void setUp() throws Exception {
		server = Support.server();
		orders = server.area(OrderApi.class);
		// The courier's id is kept so the grab test can check the order's courier_id.
		me = Courier.loggedIn(server, "13800000201");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Opens the grab hall and clicks its first row; returns the intent the row started. */
	private Intent openFirstRow(ActMainNew main) {
		// The row is clicked on the hall's list, and the intent is read from the hall's shadow,
		// because the detail is started from ActMainNew.
		Courier.clickRow(Courier.orders(main), 0);
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void aRowOpensTheOrdersDetail() {
		JsonObject o = Courier.order(server, "一号店");
		ActMainNew main = Courier.start(server);
		Intent i = openFirstRow(main);
		assertEquals(ActOrderDetail.class.getName(), i.getComponent().getClassName());
		// A single order travels as the string extra "orderid", taken from the stub's order_id.
		assertEquals(o.get("order_id").getAsString(), i.getStringExtra("orderid"));
		ActOrderDetail d = Support.launch(i);
		// The shop name is filled only after the detail request returns, so the waits key on it.
		Support.waitUntil(() -> "一号店".equals(((TextView) d.findViewById(R.id.tv_shopname)).getText().toString()));
		String text = Support.visibleText(d);
		assertTrue(text.contains("朝阳路1号"));
		assertTrue(text.contains("王先生"));
		assertEquals("抢单", ((TextView) d.findViewById(R.id.btn_grab)).getText().toString());
	}

	@Test
	public void aSetRowOpensOnePagePerOrder() {
		JsonObject x = new JsonObject();
		x.addProperty("supplier_name", "二号店");
		JsonObject y = new JsonObject();
		y.addProperty("supplier_name", "三号店");
		// The stub returns the new set's id. The set row must pass it as the int extra "setid".
		int setId = orders.addOrderSet(Arrays.asList(x, y));
		ActMainNew main = Courier.start(server);
		Intent i = openFirstRow(main);
		assertEquals(ActOrderDetailNew.class.getName(), i.getComponent().getClassName());
		assertEquals(setId, i.getIntExtra("setid", 0));
		ActOrderDetailNew d = Support.launch(i);
		ViewPagerIndicatorView pages = (ViewPagerIndicatorView) d.findViewById(R.id.viewpager_indicator_view);
		// The pager adapter is set once the set's orders arrive, so its page count is read only
		// after that.
		Support.waitUntil(() -> pages.getViewPager().getAdapter() != null);
		assertEquals(2, pages.getViewPager().getAdapter().getCount());
		// Page titles count from 1, so the page at index 1 is titled as order 2.
		assertEquals("订单2", pages.getViewPager().getAdapter().getPageTitle(1).toString());
	}

	@Test
	public void aSetTakenMeanwhileSaysSo() {
		orders.addOrderSet(Arrays.asList(new JsonObject()));
		ActMainNew main = Courier.start(server);
		// Every stub order is marked grabbed after the hall has listed the set but before its
		// detail opens. The detail then meets a set that is already taken.
		orders.orders.values().forEach(m -> m.addProperty("status", OrderApi.GRABBED));
		ActOrderDetailNew d = Support.launch(openFirstRow(main));
		Support.waitUntil(() -> Support.visibleText(d).contains("订单已被抢"));
	}

	@Test
	public void anOrderTakenMeanwhileShowsItIsGone() {
		JsonObject o = Courier.order(server, "一号店");
		ActMainNew main = Courier.start(server);
		// The order goes to another courier (id 999) after the hall loads. The detail then shows
		// the taken-order dialog instead of the form.
		o.addProperty("status", OrderApi.GRABBED);
		o.addProperty("courier_id", 999);
		ActOrderDetail d = Support.launch(openFirstRow(main));
		Support.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(Courier.text(dialog.getWindow().getDecorView()).contains("订单已被抢"));
		((androidx.appcompat.app.AlertDialog) dialog).getButton(Dialog.BUTTON_NEGATIVE).performClick();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertTrue(d.isFinishing());
	}

	@Test
	public void grabbingFromTheDetailRemovesTheRow() {
		JsonObject o = Courier.order(server, "一号店");
		// A second order is listed so that one row is left after the grab, showing which row was
		// removed.
		Courier.order(server, "六号店");
		ActMainNew main = Courier.start(server);
		Intent i = openFirstRow(main);
		ActOrderDetail d = Support.launch(i);
		Support.waitUntil(() -> "一号店".equals(((TextView) d.findViewById(R.id.tv_shopname)).getText().toString()));
		Support.click(d, R.id.btn_grab);
		// Grabbing asks for confirmation in a dialog, and the request goes out only after its
		// button is pressed.
		Courier.clickInDialog(R.id.alert_btn);
		Support.waitUntil(d::isFinishing);
		assertEquals(me, o.get("courier_id").getAsInt());
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
		// The detail's OK result and intent are passed to the hall as if it had returned. The hall
		// then drops the grabbed row itself.
		shadowOf(main).receiveResult(i, Activity.RESULT_OK, shadowOf(d).getResultIntent());
		ListView lv = Courier.orders(main);
		assertEquals(1, lv.getAdapter().getCount());
		assertTrue(Courier.text(Courier.row(lv, 0)).contains("六号店"));
	}

	@Test
	public void rowsDoNothingWhenTheDetailDidNotLoad() {
		Courier.order(server, "一号店");
		Intent i = openFirstRow(Courier.start(server));
		// The intent is captured first, then the server stops, so only the detail's own load fails
		// and the network-error toast shows.
		server.stop();
		ActOrderDetail d = Support.launch(i);
		Support.waitUntil(() -> "网络错误".equals(Courier.toast()));
		for (int id : new int[] {R.id.rl_pickup_phone, R.id.rl_delivery_map, R.id.btn_grab}) {
			// Support.click returns the started intent, or null when nothing started. Each row
			// must stay inert without loaded data.
			assertNull(Support.click(d, id));
		}
	}

	@Test
	public void phoneRowsDialAndMapRowsOpenTheRoute() {
		JsonObject o = Courier.order(server, "一号店");
		// The pickup and delivery coordinates set the map's markers and centre checked below.
		o.addProperty("supplier_lat", 39.9);
		o.addProperty("supplier_lng", 116.3);
		o.addProperty("receiver_lat", 40.1);
		o.addProperty("receiver_lng", 116.5);
		ActMainNew main = Courier.start(server);
		ActOrderDetail d = Support.launch(openFirstRow(main));
		Support.waitUntil(() -> "一号店".equals(((TextView) d.findViewById(R.id.tv_shopname)).getText().toString()));
		Intent dial = Support.click(d, R.id.rl_delivery_phone);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial intent carries the receiver's number as a tel: URI. It does not place the call.
		assertEquals("tel:13900000002", dial.getDataString());
		Intent route = Support.click(d, R.id.rl_delivery_map);
		assertEquals(ActMap.class.getName(), route.getComponent().getClassName());
		ActMap map = Support.launch(route);
		String text = Support.visibleText(map);
		assertTrue(text.contains("一号店门店"));
		assertTrue(text.contains("朝阳路1号"));
		BaiduMap m = ((MapView) map.findViewById(R.id.map_view)).getMap();
		assertEquals(2, m.getOverlays().size());
		// Marker 0 is the pickup point (latitude 39.9) and marker 1 is the delivery point
		// (longitude 116.5).
		assertEquals(39.9, ((MarkerOptions) m.getOverlays().get(0).getOptions()).getPosition().latitude, 1e-6);
		assertEquals(116.5, ((MarkerOptions) m.getOverlays().get(1).getOptions()).getPosition().longitude, 1e-6);
		// The map is centred on the midpoint of the two points: (39.9+40.1)/2 = 40.0 and
		// (116.3+116.5)/2 = 116.4.
		assertEquals(40.0, m.getMapStatus().target.latitude, 1e-6);
		assertEquals(116.4, m.getMapStatus().target.longitude, 1e-6);
	}
}
