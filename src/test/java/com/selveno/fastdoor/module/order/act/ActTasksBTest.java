/*
 * Tests the sender's own orders. The drawer's my-orders row opens ActTasksB with a running list
 * and a finished list, a running row opens ActOrderDetailB with cancelling, a finished row opens
 * the courier rating in ActComment, and ActDetailC shows a web page of an order. order() writes
 * orders straight into the stub, and later assertions read status, flags and ratings back from the
 * same stub objects. Results from the detail and rating screens are passed back into the list by
 * hand through detailIntent and receiveResult, so the list's reaction to each result is checked. A
 * second account stands as the courier.
 */
package com.selveno.fastdoor.module.order.act;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.google.gson.JsonObject;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.Support;
import com.selveno.fastdoor.bean.Order;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountApi;
import stubserver.OrderApi;
import stubserver.SenderApi;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sender's own orders: the list (drawer "我的订单"), the detail with cancelling, rating the courier. */
@RunWith(RobolectricTestRunner.class)
public class ActTasksBTest {

	private StubServer server;
	private int me;
	private int courier;
	/**
	 * Set by openFirstRunning, so the cancel test can hand the detail's result back against the
	 * intent that started it.
	 */
	private Intent detailIntent;

	@Before
	public void setUp() throws Exception {
		server = Support.server();
		LocationClient.setMockLocation(39.915, 116.404, "北京市", "东城区");
		me = Support.loggedIn(server, "13800000041");
		// A second account whose id fills courier_id on every order that is not waiting.
		courier = server.area(AccountApi.class).addUser("13900000041", "secret1");
	}

	@After
	public void tearDown() {
		LocationClient.clearMockLocation();
		server.stop();
	}

	/** An order of mine in the given state; a courier holds it unless it is waiting. */
	private JsonObject order(String info, String status, long ctime) {
		JsonObject o = new JsonObject();
		o.addProperty("sender_id", me);
		o.addProperty("city", "北京市");
		o.addProperty("order_info", info);
		o.addProperty("pickup_addr", "国贸大厦");
		o.addProperty("delivery_addr", "西单商场");
		o.addProperty("ship_expense", 10);
		o.addProperty("status", status);
		o.addProperty("ctime", ctime);
		// Any order that is not waiting has a courier and a grab time one minute after creation.
		// This is why the grabbed detail shows a second time row.
		if (!OrderApi.WAITING.equals(status)) {
			o.addProperty("courier_id", courier);
			o.addProperty("gtime", ctime + 60000);
		}
		// A done order also gets its ftime and dtime, 2 and 3 minutes after creation, so every
		// timestamp the finished views read is present.
		if (OrderApi.DONE.equals(status)) {
			o.addProperty("ftime", ctime + 120000);
			o.addProperty("dtime", ctime + 180000);
		}
		return server.area(OrderApi.class).addOrder(o);
	}

	/** From the start: the drawer's "my orders" row. */
	private ActTasksB openMyOrders() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		ActMainNew main = Support.launch(launch);
		// The drawer is opened first, so its my-orders row is there to click.
		Support.click(main, R.id.ib_meun);
		Intent tasks = Support.click(main, R.id.rl_tasks);
		assertEquals(ActTasksB.class.getName(), tasks.getComponent().getClassName());
		ActTasksB list = Support.launch(tasks);
		// The running list is looked up once the screen has set up its views.
		Support.waitUntil(() -> list.findViewById(R.id.lv_order_p) != null);
		return list;
	}

	private static ListView list(ActTasksB a, int id) {
		return (ListView) a.findViewById(id);
	}

	private static String rowText(ListView lv, int position, int viewId) {
		// Passing null as the convertView builds a fresh row from the adapter's current data. This
		// is how later checks see changes made after the list first drew.
		View row = lv.getAdapter().getView(position, null, lv);
		return ((TextView) row.findViewById(viewId)).getText().toString();
	}

	/** Opens the detail of the first running order, as a row tap does; returns it loaded. */
	private ActOrderDetailB openFirstRunning(ActTasksB tasks) {
		ListView p = list(tasks, R.id.lv_order_p);
		// A tap on position 0, as the list's item listener receives it. The row index travels to
		// the detail as the "index" extra.
		p.performItemClick(null, 0, 0);
		detailIntent = shadowOf(tasks).getNextStartedActivity();
		assertEquals(0, detailIntent.getIntExtra("index", -1));
		ActOrderDetailB d = Support.launch(detailIntent);
		TextView id = (TextView) d.findViewById(R.id.tv_order_id);
		// The order-number label is filled only after the detail loads, so the returned detail is
		// ready to read.
		Support.waitUntil(() -> id.getText().toString().startsWith("订单号:"));
		return d;
	}

	@Test
	public void myOrdersListRunningAndFinished() {
		long now = System.currentTimeMillis();
		order("送文件", OrderApi.WAITING, now - 1000);
		order("取快递", OrderApi.GRABBED, now - 2000);
		order("买咖啡", OrderApi.DONE, now - 3000);
		// Changing the returned object after adding it gives this order to the courier, so it must
		// not show in my lists. The status reads after server calls in later tests rely on this
		// same stub object.
		order("别人的", OrderApi.WAITING, now).addProperty("sender_id", courier);

		ActTasksB tasks = openMyOrders();
		assertTrue(Support.called(server, "/flow/v1_0/order/getUserOrderList"));
		ListView p = list(tasks, R.id.lv_order_p);
		ListView c = list(tasks, R.id.lv_order_c);
		// The running list holds the waiting and the grabbed order (2). The done order sits alone
		// in the finished list.
		assertEquals(2, p.getAdapter().getCount());
		assertEquals("待接单", rowText(p, 0, R.id.tv_orderid));
		assertEquals("送文件", rowText(p, 0, R.id.tv_shopname));
		assertEquals("已接单，待取货", rowText(p, 1, R.id.tv_orderid));
		assertEquals(1, c.getAdapter().getCount());
		assertEquals("买咖啡", rowText(c, 0, R.id.tv_shopname));
		// A finished order shows its 10-yuan ship_expense as an outgoing amount.
		assertEquals("支出 10元", rowText(c, 0, R.id.tv_income));
	}

	@Test
	public void waitingOrderDetailCanBeCancelled() {
		JsonObject o = order("送文件", OrderApi.WAITING, System.currentTimeMillis());
		ActTasksB tasks = openMyOrders();
		ActOrderDetailB d = openFirstRunning(tasks);
		assertEquals("订单号:" + o.get("order_id").getAsString(),
				((TextView) d.findViewById(R.id.tv_order_id)).getText().toString());
		assertEquals("跑腿内容:送文件", ((TextView) d.findViewById(R.id.tv_order_info)).getText().toString());
		assertEquals("酬劳:10元", ((TextView) d.findViewById(R.id.tv_order_income)).getText().toString());
		// A waiting order has no grab time, so the second time row stays hidden.
		assertFalse(d.findViewById(R.id.ll_time2).isShown()); // only "published" so far

		Support.click(d, R.id.btn_cancle);
		Support.waitUntil(d::isFinishing);
		assertEquals(OrderApi.CANCELLED, o.get("status").getAsString());
		// The detail's result goes back to the list, which must remove the cancelled row at index
		// 0.
		shadowOf(tasks).receiveResult(detailIntent, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
		assertEquals(0, list(tasks, R.id.lv_order_p).getAdapter().getCount());
	}

	@Test
	public void grabbedOrderCannotBeCancelled() {
		JsonObject o = order("取快递", OrderApi.GRABBED, System.currentTimeMillis());
		ActOrderDetailB d = openFirstRunning(openMyOrders());
		assertTrue(d.findViewById(R.id.ll_time2).isShown());
		String text = Support.visibleText(d);
		// Each time label is followed by a newline, so the label and its time sit on separate
		// lines in the visible text.
		assertTrue(text.contains("已下单\n") && text.contains("已接单\n"));
		assertFalse(text.contains("订单号："));
		Support.click(d, R.id.btn_cancle);
		// The cancel request is still sent. The refusal comes from the server, and the detail
		// stays open.
		Support.waitUntil(() -> Support.called(server, "/flow/v1_0/order/cancelOrder"));
		Support.waitUntil(() -> "订单已被接单，无法取消".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(d.isFinishing());
		assertEquals(OrderApi.GRABBED, o.get("status").getAsString());
	}

	@Test
	public void cancelFailingOnTheNetworkTakesTheSpinnerDown() {
		order("送文件", OrderApi.WAITING, System.currentTimeMillis());
		ActOrderDetailB d = openFirstRunning(openMyOrders());
		// The server stops after the detail loaded, so only the cancel request fails.
		server.stop();
		Support.click(d, R.id.btn_cancle);
		Support.waitUntil(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
		// The progress dialog shown for the request must be dismissed on failure, not only on
		// success.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void finishedOrderCourierIsRated() {
		JsonObject o = order("买咖啡", OrderApi.DONE, System.currentTimeMillis());
		ActTasksB tasks = openMyOrders();
		ListView c = list(tasks, R.id.lv_order_c);
		View row = c.getAdapter().getView(0, null, c);
		row.findViewById(R.id.tv_comment).performClick();
		Intent rate = shadowOf(tasks).getNextStartedActivity();
		assertEquals(ActComment.class.getName(), rate.getComponent().getClassName());
		ActComment comment = Support.launch(rate);

		RatingBar score = (RatingBar) comment.findViewById(R.id.rb_score);
		// A zero score is refused locally with a toast, before any request.
		score.setRating(0);
		Support.click(comment, R.id.btn_submit);
		assertEquals("请为服务者打分", ShadowToast.getTextOfLatestToast());
		score.setRating(4);
		((EditText) comment.findViewById(R.id.et_comment)).setText("很快，态度好");
		Support.click(comment, R.id.btn_submit);
		Support.waitUntil(comment::isFinishing);
		// The rating screen returns the row index it was opened for, and the list uses that index
		// to mark the row.
		assertEquals(0, shadowOf(comment).getResultIntent().getIntExtra("index", -1));

		// The stub keeps ratings by order id. The rated courier comes from the order's courier_id.
		JsonObject r = server.area(SenderApi.class).ratings.get(o.get("order_id").getAsString());
		assertEquals(4, r.get("score").getAsInt());
		assertEquals("很快，态度好", r.get("content").getAsString());
		assertEquals(courier, r.get("courier_id").getAsInt());

		shadowOf(tasks).receiveResult(rate, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
		assertEquals(1, ((Order) c.getAdapter().getItem(0)).getComment_flag());
		// Once a row is marked as rated, a freshly built row no longer shows the rating button.
		assertFalse(c.getAdapter().getView(0, null, c).findViewById(R.id.tv_comment).getVisibility() == View.VISIBLE);
	}

	@Test
	public void webOrderDetailShowsMyOrderToMySessionOnly() {
		JsonObject o = order("取快递", OrderApi.GRABBED, System.currentTimeMillis());
		String id = o.get("order_id").getAsString();
		String session = server.newSession(me);
		// The stored cookie is a full header value with name and path. The URL must carry only the
		// session value after the name.
		com.selveno.fastdoor.App.pref.edit().putString("cookieid", "QFUSERSESSION=" + session + "; Path=/").commit();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ActDetailC.class).putExtra("order_id", id)
				.putExtra("ship_id", o.get("ship_id").getAsInt());
		ActDetailC web = Support.launch(i);
		String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.wb)).getLastLoadedUrl();
		// The web page URL is built from the base URL, the order and ship ids, and the bare
		// session.
		assertEquals(server.baseUrl() + "/flow/view/order_detail?order_id=" + id + "&ship_id=" + o.get("ship_id").getAsInt()
				+ "&cookie=" + session, url);
		String html = Support.get(url);
		for (String line : new String[] {"订单号：" + id, "状态：已接单，待取货", "接单时间：", "取货地址：国贸大厦", "收货地址：西单商场", "费用：10元"}) {
			assertTrue(line, html.contains(line));
		}
		// Swapping in another user's session for the same order must give the not-found page and
		// none of the order's addresses.
		String other = Support.get(url.replace(session, server.newSession(courier)));
		assertTrue(other, other.contains("订单不存在") && !other.contains("国贸大厦"));
	}

	@Test
	public void webOrderDetailOpensWithoutASession() {
		JsonObject o = order("取快递", OrderApi.GRABBED, System.currentTimeMillis());
		// With an empty cookie the cookie parameter is left empty. The page then asks the user to
		// log in instead of failing to load.
		com.selveno.fastdoor.App.pref.edit().putString("cookieid", "").commit();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ActDetailC.class).putExtra("order_id", o.get("order_id").getAsString())
				.putExtra("ship_id", o.get("ship_id").getAsInt());
		ActDetailC web = Support.launch(i);
		String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.wb)).getLastLoadedUrl();
		assertTrue(url, url.endsWith("&cookie="));
		assertTrue(Support.get(url).contains("请先登录"));
	}
}
