/*
 * Tests the courier's task screen ActTasks, opened from the grab hall. It has four tabs for orders
 * that are grabbed, being delivered, done and cancelled. mine() writes orders owned by the
 * logged-in courier into the stub. The tests then confirm pickup, submit completion codes, settle
 * cash and open the finished detail, and check both the stub order and the tab counts. Some tests
 * click several rows before any reply arrives, to check that each reply updates its own order.
 * published() goes through the sender's publish screen so the stub sends a real completion code,
 * which leaves mock location and place table state that tearDown clears.
 */
package com.selveno.fastdoor.module.order.act;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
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
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.module.order.Courier;
import com.selveno.fastdoor.module.order.actb.ActPub1;
import com.selveno.fastdoor.module.order.actb.ActPubBaseTest;
import com.selveno.fastdoor.views.ViewPagerIndicatorView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.AccountApi;
import stubserver.OrderApi;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My tasks (ActTasks): the four tabs, pickup, completion code, cash settlement, finished detail. */
@RunWith(RobolectricTestRunner.class)
public class ActTasksTest {

	/**
	 * Tab positions in pager order. tab() maps each one to its list id in the same order.
	 */
	private static final int FETCH = 0, DELIVERING = 1, DONE = 2, CANCELLED = 3;

	private StubServer server;
	private OrderApi orders;
	private int me;

	@Before
	public void setUp() throws Exception {
		server = Support.server();
		orders = server.area(OrderApi.class);
		me = Courier.loggedIn(server, "13800000301");
	}

	@After
	public void tearDown() {
		// Both the mock location and PlaceTable are static. They are set only by published() but
		// cleared after every test, so no state carries into the next test.
		LocationClient.clearMockLocation();
		PlaceTable.clear();
		server.stop();
	}

	private JsonObject mine(String shop, String status) {
		JsonObject o = Courier.order(server, shop);
		o.addProperty("status", status);
		// The order belongs to this courier, with a grab time. Done orders also get dtime and
		// cancelled ones cancel_time, so each tab's rows have their time fields.
		o.addProperty("courier_id", me);
		o.addProperty("gtime", System.currentTimeMillis());
		if (OrderApi.DONE.equals(status)) {
			o.addProperty("dtime", System.currentTimeMillis());
		}
		if (OrderApi.CANCELLED.equals(status)) {
			o.addProperty("cancel_time", System.currentTimeMillis());
		}
		return o;
	}

	/** From the grab hall: 我的任务 opens ActTasks, which loads the courier's orders. */
	private ActTasks openTasks() {
		ActMainNew main = Courier.start(server);
		Intent i = Support.click(main, R.id.tv_mytasks);
		assertEquals(ActTasks.class.getName(), i.getComponent().getClassName());
		ActTasks tasks = Support.launch(i);
		// The loading animation is hidden once the orders arrive, so the tabs are filled when this
		// returns.
		Support.waitUntil(() -> tasks.findViewById(R.id.ll_tips1_anim).getVisibility() == View.GONE);
		return tasks;
	}

	/** Shows a tab and returns its list. */
	private static ListView tab(ActTasks tasks, int position) {
		ViewPagerIndicatorView v = (ViewPagerIndicatorView) tasks.findViewById(R.id.viewpager_indicator_view);
		v.setCurrentItem(position);
		// The pager shows the tab on the main looper, so the looper runs briefly before the tab's
		// list is looked up.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		int[] ids = {R.id.lv_order_p, R.id.lv_order_c, R.id.lv_order_h, R.id.lv_order_cancle};
		return (ListView) tasks.findViewById(ids[position]);
	}

	private static int count(ActTasks tasks, int position) {
		return tab(tasks, position).getAdapter().getCount();
	}

	@Test
	public void tabsHoldMyOrdersByStateAndTheHallCountsOpenOnes() {
		String[] ids = {mine("取货店", OrderApi.GRABBED).get("order_id").getAsString(),
				mine("配送店", OrderApi.DELIVERING).get("order_id").getAsString(),
				mine("完成店", OrderApi.DONE).get("order_id").getAsString(),
				mine("取消店", OrderApi.CANCELLED).get("order_id").getAsString()};
		ActMainNew main = Courier.start(server);
		// The hall's counter includes only the grabbed and delivering orders (2), not the done or
		// cancelled ones. Waiting for it also shows the hall has loaded.
		Support.waitUntil(() -> "我的任务(2)".equals(((TextView) main.findViewById(R.id.tv_mytasks)).getText().toString()));
		ActTasks tasks = Support.launch(Support.click(main, R.id.tv_mytasks));
		Support.waitUntil(() -> tasks.findViewById(R.id.ll_tips1_anim).getVisibility() == View.GONE);
		for (int t = FETCH; t <= CANCELLED; t++) {
			ListView lv = tab(tasks, t);
			assertEquals(1, lv.getAdapter().getCount());
			// Each tab holds exactly its own state's order. The ids array is in tab order, so
			// ids[t] is the order expected on tab t.
			assertTrue(Courier.text(Courier.row(lv, 0)).contains(ids[t]));
		}
	}

	@Test
	public void confirmingPickupMovesTheOrderToDelivering() {
		JsonObject o = mine("取货店", OrderApi.GRABBED);
		ActTasks tasks = openTasks();
		Courier.row(tab(tasks, FETCH), 0).findViewById(R.id.tv_grab).performClick();
		Support.waitUntil(() -> "取货成功".equals(Courier.toast()));
		assertEquals(OrderApi.DELIVERING, o.get("status").getAsString());
		assertEquals(0, count(tasks, FETCH));
		assertEquals(1, count(tasks, DELIVERING));
	}

	private void submitCode(ActTasks tasks, String code) {
		// Always acts on the first delivering row. The completion dialog is the latest one shown,
		// and its submit is followed by a looper drain so local checks and the request have run.
		Courier.row(tab(tasks, DELIVERING), 0).findViewById(R.id.tv_grab).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_finish_code)).setText(code);
		dialog.findViewById(R.id.btn_submit).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void twoPickupsInFlightEachMoveTheirOwnOrder() {
		mine("甲店", OrderApi.GRABBED);
		mine("乙店", OrderApi.GRABBED);
		ActTasks tasks = openTasks();
		ListView lv = tab(tasks, FETCH);
		View first = Courier.row(lv, 0), second = Courier.row(lv, 1);
		first.findViewById(R.id.tv_grab).performClick();
		// Both pickups go out before either reply. Each reply must move its own order, so the
		// fetch tab empties and delivering gets 2.
		second.findViewById(R.id.tv_grab).performClick();
		Support.waitUntil(() -> lv.getAdapter().getCount() == 0);
		assertEquals(2, count(tasks, DELIVERING));
	}

	@Test
	public void aCodeAnsweredAfterAnotherRowIsOpenedFinishesItsOwnOrder() {
		mine("甲店", OrderApi.DELIVERING);
		mine("乙店", OrderApi.DELIVERING);
		ActTasks tasks = openTasks();
		ListView lv = tab(tasks, DELIVERING);
		View first = Courier.row(lv, 0), second = Courier.row(lv, 1);
		second.findViewById(R.id.tv_grab).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_finish_code)).setText("1234");
		dialog.findViewById(R.id.btn_submit).performClick();
		// Opening the first row's dialog after submitting the second must not redirect the
		// second's reply. The row left in delivering is the first one.
		first.findViewById(R.id.tv_grab).performClick(); // the next row's dialog, before the reply
		Support.waitUntil(() -> "完成送货".equals(Courier.toast()));
		assertEquals(1, count(tasks, DELIVERING));
		assertEquals(Courier.text(first), Courier.text(Courier.row(tab(tasks, DELIVERING), 0)));
	}

	/** A sender publishes an errand through FragB's "帮我送" (ActPub1), as ActPubBaseTest does. */
	private JsonObject published() {
		LocationClient.setMockLocation(39.915, 116.404, "北京市", "东城区");
		// The place table gets one entry, so searching for the place name during publishing finds
		// it as both pickup and delivery address.
		PlaceTable.add("国贸大厦", "建国门外大街1号", "北京市", "北京市", "朝阳区", 39.9087, 116.4605);
		ActPub1 pub = ActPubBaseTest.openPublish();
		((EditText) pub.findViewById(R.id.et_content)).setText("帮我送文件");
		ActPubBaseTest.choose(pub, R.id.tv_addr_take, "国贸");
		ActPubBaseTest.choose(pub, R.id.tv_addr_send, "国贸");
		Support.click(pub, R.id.btn_send);
		Support.waitUntil(pub::isFinishing);
		// This test's stub holds only this one order, so the first value is the published one.
		return orders.orders.values().iterator().next();
	}

	@Test
	public void aPublishedOrderTakesOnlyTheCodeSentToItsReceiver() {
		Courier.loggedIn(server, "13800000302"); // a sender, on the sender side
		// Identity 0 keeps the sender side, where the publish screen is reached.
		App.pref.edit().putInt(Confige.Key.identity, 0).commit();
		JsonObject o = published();
		// The completion code the stub sent to the sender's phone when the order was published.
		String sent = server.area(AccountApi.class).lastMessage("13800000302");
		me = Courier.loggedIn(server, "13800000303"); // a courier took it and picked it up
		o.addProperty("status", OrderApi.DELIVERING);
		o.addProperty("courier_id", me);
		ActTasks tasks = openTasks();
		// An empty code is refused in the app, with no request made.
		submitCode(tasks, "");
		assertEquals("请输入订单完成码", Courier.toast());
		assertFalse(Support.called(server, "/flow/v1_0/order/submitOrderCode"));
		// The wrong code is always one that differs from the sent code: "2222" if the sent code is
		// "1111", otherwise "1111".
		submitCode(tasks, "1111".equals(sent) ? "2222" : "1111");
		Support.waitUntil(() -> "完成送货失败".equals(Courier.toast()));
		assertEquals(OrderApi.DELIVERING, o.get("status").getAsString());
		// A failed code leaves the order delivering, both in the stub and in the tab.
		assertEquals(1, count(tasks, DELIVERING));
		submitCode(tasks, sent);
		Support.waitUntil(() -> "完成送货".equals(Courier.toast()));
		assertEquals(OrderApi.DONE, o.get("status").getAsString());
		assertEquals(0, count(tasks, DELIVERING));
		assertEquals(1, count(tasks, DONE));
	}

	private View settle(ActTasks tasks, String amount, String note) {
		ListView lv = tab(tasks, DONE);
		View row = Courier.row(lv, 0);
		// Tapping the amount field opens a dialog for the amount and the note. The positive button
		// sets them on the row.
		row.findViewById(R.id.et_collect).performClick();
		AlertDialog num = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) num.findViewById(R.id.et_num)).setText(amount);
		((EditText) num.findViewById(R.id.et_info)).setText(note);
		num.getButton(Dialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The account flag then submits the settlement, and the row is returned for label checks.
		row.findViewById(R.id.tv_account_flag).performClick();
		return row;
	}

	@Test
	public void settlingCashSubmitsAmountAndNote() {
		JsonObject o = mine("完成店", OrderApi.DONE);
		o.addProperty("payment", 20);
		ActTasks tasks = openTasks();
		View row = settle(tasks, "15", "顾客少付5元");
		// The row shows the entered 15, not the order's payment of 20, and the stub stores 15 with
		// the note.
		assertEquals("应收款￥15", ((TextView) row.findViewById(R.id.et_collect)).getText().toString());
		Support.waitUntil(() -> "提交成功".equals(Courier.toast()));
		assertEquals(1, o.get("account_flag").getAsInt());
		assertEquals(15, o.get("collect").getAsDouble(), 0.001);
		assertEquals("顾客少付5元", o.get("reason").getAsString());
		View again = Courier.row(tab(tasks, DONE), 0);
		// After success a freshly built row reads as submitted.
		assertEquals("已提交", ((TextView) again.findViewById(R.id.tv_account_flag)).getText().toString());
	}

	@Test
	public void aLonePointAsTheAmountSettlesZero() {
		JsonObject o = mine("完成店", OrderApi.DONE);
		ActTasks tasks = openTasks();
		// Unlike the paper-order price, a lone point is accepted here and settles as 0.
		View row = settle(tasks, ".", "顾客未付");
		assertEquals("应收款￥0", ((TextView) row.findViewById(R.id.et_collect)).getText().toString());
		Support.waitUntil(() -> "提交成功".equals(Courier.toast()));
		assertEquals(0, o.get("collect").getAsDouble(), 0.001);
	}

	@Test
	public void settlingWithoutANoteIsRefusedByTheApp() {
		mine("完成店", OrderApi.DONE);
		ActTasks tasks = openTasks();
		settle(tasks, "15", "");
		// A missing note is refused locally, so no settlement request is sent.
		assertEquals("应缴费备注为必填,请填写", Courier.toast());
		assertFalse(Support.called(server, "/flow/v1_0/order/submitOrderAccount"));
	}

	@Test
	public void aFinishedOrderOpensItsReadOnlyDetail() {
		JsonObject o = mine("完成店", OrderApi.DONE);
		o.addProperty("income", 12);
		o.addProperty("pickup_time", "11:30前");
		ActTasks tasks = openTasks();
		ListView lv = tab(tasks, DONE);
		// An item click on a done row opens the read-only detail, not the pickup or code actions.
		lv.performItemClick(Courier.row(lv, 0), 0, 0);
		Intent i = org.robolectric.Shadows.shadowOf(tasks).getNextStartedActivity();
		assertEquals(ActOrderDetailH.class.getName(), i.getComponent().getClassName());
		ActOrderDetailH h = Support.launch(i);
		Support.waitUntil(() -> "完成店".equals(((TextView) h.findViewById(R.id.tv_shopname)).getText().toString()));
		assertEquals("12元", ((TextView) h.findViewById(R.id.tv_income)).getText().toString());
		// The distance is computed by the screen, so only its kilometre unit is checked, not a
		// value.
		assertTrue(((TextView) h.findViewById(R.id.tv_pickup_dist)).getText().toString().endsWith("千米"));
		assertEquals("11:30前", ((TextView) h.findViewById(R.id.tv_pickup_time)).getText().toString());
	}
}
