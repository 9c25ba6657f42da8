/*
 * Exercises the courier grab hall against the stub server's OrderApi, seeding single orders and
 * order sets before Courier.start launches the app. Tests click a row's grab button, confirm the
 * alert, then check both the server-side order state and the hall's counts and labels. Others
 * cover the 派单 tab, a result delivered to FragA after recreation, the drawer's duty switch, and
 * the month's finished-order history page. setUp logs in and keeps orders and me for every test.
 */
package com.selveno.fastdoor.module.order.frag;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.Support;
import com.selveno.fastdoor.iteration.activity.NewPageActivity;
import com.selveno.fastdoor.iteration.fragment.OrderHistoryFragment;
import com.selveno.fastdoor.module.order.Courier;
import com.selveno.fastdoor.module.order.act.ActMainNew;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import stubserver.OrderApi;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The grab hall (FragA): the lists, grabbing from a row, the drawer's duty switch and history. */
@RunWith(RobolectricTestRunner.class)
public class FragATest {

	private StubServer server;
	/**
	 * The server's OrderApi area, used both to seed orders and to inspect them after a grab.
	 */
	private OrderApi orders;
	/**
	 * Logged-in user's id; assign_to, courier_id and duty entries are compared against it.
	 */
	private int me;

	@Before
	public void setUp() throws Exception {
		server = Support.server();
		orders = server.area(OrderApi.class);
		me = Courier.loggedIn(server, "13800000101");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * The grab button of the row at a position; its text shows the row's state, such as 抢单, 抢2单
	 * for a two-order set, or 已被抢.
	 */
	private static TextView grabButton(ListView lv, int position) {
		return (TextView) Courier.row(lv, position).findViewById(R.id.tv_grab);
	}

	/**
	 * Adds a two-order set with the given supplier names and returns the server's stored set
	 * object for the new id.
	 */
	private JsonObject set(String a, String b) {
		JsonObject x = new JsonObject();
		x.addProperty("supplier_name", a);
		JsonObject y = new JsonObject();
		y.addProperty("supplier_name", b);
		int id = orders.addOrderSet(Arrays.asList(x, y));
		return orders.sets.get(id);
	}

	@Test
	public void hallShowsSinglesSetsTakenAndMyAssignedOrders() {
		// Seeds four singles and one set: a free single, a two-order set, a single taken by
		// courier 999, and a single assigned to me. The main tab is expected to list three rows:
		// the free single, the set and the taken single.
		Courier.order(server, "一号店");
		set("二号店", "三号店");
		JsonObject taken = Courier.order(server, "四号店");
		taken.addProperty("status", OrderApi.GRABBED);
		taken.addProperty("courier_id", 999);
		taken.addProperty("gtime", System.currentTimeMillis());
		Courier.order(server, "五号店").addProperty("assign_to", me);

		ActMainNew main = Courier.start(server);
		ListView lv = Courier.orders(main);
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("抢单", grabButton(lv, 0).getText().toString());
		assertEquals("抢2单", grabButton(lv, 1).getText().toString());
		View takenRow = Courier.row(lv, 2);
		assertEquals("已被抢", ((TextView) takenRow.findViewById(R.id.tv_grab)).getText().toString());
		assertEquals(View.VISIBLE, takenRow.findViewById(R.id.iv_over).getVisibility());
		// 派单 tab: the order dispatched to me, with its badge
		assertEquals("1", ((TextView) main.findViewById(R.id.tv_num)).getText().toString());
		// The tab switch reuses the same ListView, so lv now lists only the one assigned order.
		Support.click(main, R.id.rl_pai);
		assertEquals(1, lv.getAdapter().getCount());
		assertTrue(((TextView) Courier.row(lv, 0).findViewById(R.id.tv_shopname)).getText().toString().contains("五号店"));
	}

	@Test
	public void grabbingARowTakesTheOrderAndCountsIt() {
		String id = Courier.order(server, "一号店").get("order_id").getAsString();
		ActMainNew main = Courier.start(server);
		ListView lv = Courier.orders(main);
		grabButton(lv, 0).performClick();
		// Grabbing asks for confirmation, and only the dialog's alert_btn sends the request.
		Courier.clickInDialog(R.id.alert_btn);
		Support.waitUntil(() -> "抢单成功".equals(Courier.toast()));
		assertEquals(OrderApi.GRABBED, orders.order(id).get("status").getAsString());
		assertEquals(me, orders.order(id).get("courier_id").getAsInt());
		// The grabbed row leaves the hall, and the task count in the tv_mytasks label becomes 1.
		assertEquals(0, lv.getAdapter().getCount());
		assertEquals("我的任务(1)", ((TextView) main.findViewById(R.id.tv_mytasks)).getText().toString());
	}

	@Test
	public void grabbingASetTakesAllItsOrders() {
		set("二号店", "三号店");
		ActMainNew main = Courier.start(server);
		grabButton(Courier.orders(main), 0).performClick();
		Courier.clickInDialog(R.id.alert_btn);
		Support.waitUntil(() -> "抢单成功".equals(Courier.toast()));
		assertTrue(Support.called(server, "/flow/v1_0/order/grabOrderSet"));
		// Both orders of the set count as this user's open tasks after a single grabOrderSet call.
		assertEquals(2, orders.openTasks(me));
		assertEquals("我的任务(2)", ((TextView) main.findViewById(R.id.tv_mytasks)).getText().toString());
	}

	@Test
	public void aSetWithAnOrderSentWithoutTagsIsShown() {
		JsonObject x = new JsonObject();
		x.addProperty("supplier_name", "二号店");
		// tags is sent as an explicit JSON null and the second order is empty, to check that the
		// set is still shown with both orders counted.
		x.add("tags", JsonNull.INSTANCE);
		orders.addOrderSet(Arrays.asList(x, new JsonObject()));
		ActMainNew main = Courier.start(server);
		assertEquals("抢2单", grabButton(Courier.orders(main), 0).getText().toString());
	}

	@Test
	public void acceptingAnAssignedOrderUsesAcceptOrder() {
		JsonObject o = Courier.order(server, "五号店");
		// Only assign_to is set, so the order appears under the 派单 tab that the test switches to.
		o.addProperty("assign_to", me);
		ActMainNew main = Courier.start(server);
		Support.click(main, R.id.rl_pai);
		grabButton(Courier.orders(main), 0).performClick();
		Courier.clickInDialog(R.id.alert_btn);
		Support.waitUntil(() -> "抢单成功".equals(Courier.toast()));
		// An assigned order is taken through acceptOrder, and the tab badge then drops to 0.
		assertTrue(Support.called(server, "/flow/v1_0/order/acceptOrder"));
		assertEquals(me, o.get("courier_id").getAsInt());
		assertEquals("0", ((TextView) main.findViewById(R.id.tv_num)).getText().toString());
	}

	@Test
	public void anOrderTakenMeanwhileIsRefusedWithTheServersWord() {
		JsonObject o = Courier.order(server, "一号店");
		ActMainNew main = Courier.start(server);
		// The status changes on the server after the hall has loaded, so the row still offers a
		// grab, and the request meets an order that is already taken.
		o.addProperty("status", OrderApi.GRABBED);
		o.addProperty("courier_id", 999);
		grabButton(Courier.orders(main), 0).performClick();
		Courier.clickInDialog(R.id.alert_btn);
		Support.waitUntil(() -> "订单已被抢".equals(Courier.toast()));
		// The row stays listed, and the order keeps the other courier's id.
		assertEquals(1, Courier.orders(main).getAdapter().getCount());
		assertEquals(999, o.get("courier_id").getAsInt());
	}

	@Test
	public void aDetailAnsweringRightAfterRecreationLeavesTheHallToItsLoad() {
		JsonObject o = Courier.order(server, "一号店");
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Builds the activity through a controller so the test can recreate it.
		ActivityController<ActMainNew> c = Robolectric.buildActivity(ActMainNew.class, launch).setup();
		o.addProperty("status", OrderApi.GRABBED); // on its detail screen, during which the app was turned
		o.addProperty("courier_id", me);
		// recreate rebuilds the activity and its fragments, so Courier.fragA must read the new
		// FragA from c.get().
		c.recreate();
		// Delivers a result straight to the new fragment, with the request code and index extra
		// the test supplies for the detail screen.
		Courier.fragA(c.get()).onActivityResult(113, Activity.RESULT_OK, new Intent().putExtra("index", 0));
		// Runs 2500 ms of main-looper time, then waits for the tips view to be gone and for the
		// task count to show the order the server now holds as grabbed by me.
		ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
		Support.waitUntil(() -> c.get().findViewById(R.id.ll_tips1_anim).getVisibility() == View.GONE);
		Support.waitUntil(() -> "我的任务(1)".equals(((TextView) c.get().findViewById(R.id.tv_mytasks)).getText().toString()));
	}

	@Test
	public void dutySwitchGoesOffDutyOnTheServer() {
		ActMainNew main = Courier.start(server);
		CompoundButton onoff = (CompoundButton) main.findViewById(R.id.ib_onoff);
		assertTrue(onoff.isChecked());
		// Unchecking sends the off-duty state, which appears as an entry for me in the server's
		// duty map.
		onoff.setChecked(false);
		Support.waitUntil(() -> orders.duty.containsKey(me));
		assertEquals(OrderApi.OFF_DUTY, (int) orders.duty.get(me));
		// The local onoff preference follows once the server has answered.
		Support.waitUntil(() -> !App.pref.getBoolean("onoff", true));
		// the next start shows the state the server holds
		ActMainNew again = Courier.start(server);
		// A fresh launch shows the switch off, matching the off-duty state the server holds.
		assertFalse(((CompoundButton) again.findViewById(R.id.ib_onoff)).isChecked());
	}

	@Test
	public void historyListsThisMonthsFinishedOrders() {
		JsonObject o = Courier.order(server, "一号店");
		o.addProperty("status", OrderApi.DONE);
		o.addProperty("courier_id", me);
		// Marked finished now, so the order falls within the current month that the history lists.
		o.addProperty("dtime", System.currentTimeMillis());
		ActMainNew main = Courier.start(server);
		Intent i = Support.click(main, R.id.rl_complete_order);
		assertEquals(NewPageActivity.class.getName(), i.getComponent().getClassName());
		// Unlike the city chooser, which passes a simple class name, history's fragmentName extra
		// is the fully qualified class name.
		assertEquals(OrderHistoryFragment.class.getName(), i.getStringExtra("fragmentName"));
		NewPageActivity page = Support.launch(i);
		ExpandableListView lv = (ExpandableListView) page.findViewById(R.id.lv_order_history);
		// The adapter is attached only after the history loads, so waiting for it avoids reading
		// an empty list.
		Support.waitUntil(() -> lv.getExpandableListAdapter() != null);
		assertEquals(1, lv.getExpandableListAdapter().getGroupCount());
		assertEquals("1", ((TextView) page.findViewById(R.id.tv_count_sum)).getText().toString());
		// Builds the first child view straight from the adapter, without expanding the group, to
		// read its text.
		View child = lv.getExpandableListAdapter().getChildView(0, 0, true, null, lv);
		assertTrue(Courier.text(child).contains(o.get("order_id").getAsString()));
	}
}
