// Stand-in server part for the sender side (the real server can't be had here): city groups, couriers near a point,
// publishing an errand (stored in OrderApi so couriers see it in their grab hall), the sender's order list and
// detail, cancelling, and rating the courier (stored through CourierApi), and the web pages of the price rule and
// the order detail. State lives in memory.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SenderApi {

	/** City text the app takes as "no group fits: let the user choose". */
	public static final String CHOOSE = "选择城市";
	/** Couriers farther away than this are not shown on the sender's map. */
	public static final double NEARBY_KM = 10;

	private final StubServer server;
	/** City groups: group_id, city, district, lat, lng, open (boolean). */
	public final List<JsonObject> groups = new CopyOnWriteArrayList<>();
	/** Ratings given by senders, by order id. */
	public final Map<String, JsonObject> ratings = new ConcurrentHashMap<>();
	private int nextGroupId = 1;

	public SenderApi(StubServer server) {
		this.server = server;
		addGroup("北京市", "朝阳区", 39.9219, 116.4436, true);
		addGroup("上海市", "浦东新区", 31.2215, 121.5447, true);
		addGroup("广州市", "天河区", 23.1246, 113.3612, true);
		addGroup("深圳市", "南山区", 22.5333, 113.9304, false);
		server.route("/flow/v1_0/group/getGroupList", this::groupList);
		server.route("/flow/v1_0/user/getNearbyCourier", this::nearbyCouriers);
		server.route("/flow/v1_0/order/addErrandsOrder", this::addErrandsOrder);
		server.route("/flow/v1_0/order/getUserOrderList", this::userOrderList);
		server.route("/flow/v1_0/order/getUserOrderDetail", this::userOrderDetail);
		server.route("/flow/v1_0/order/cancelOrder", this::cancelOrder);
		server.route("/flow/v1_0/comment/courier", this::rateCourier);
		server.page("/flow/view/pricerule", this::pricePage);
		server.page("/flow/view/order_detail", this::orderPage);
	}

	/** Adds a city group (open = service running there); returns it. */
	public synchronized JsonObject addGroup(String city, String district, double lat, double lng, boolean open) {
		JsonObject g = new JsonObject();
		g.addProperty("group_id", nextGroupId++);
		g.addProperty("city", city);
		g.addProperty("district", district);
		g.addProperty("lat", lat);
		g.addProperty("lng", lng);
		g.addProperty("open", open);
		groups.add(g);
		return g;
	}

	public JsonObject group(int id) {
		for (JsonObject g : groups) {
			if (g.get("group_id").getAsInt() == id) {
				return g;
			}
		}
		return null;
	}

	private OrderApi orders() {
		OrderApi o = server.area(OrderApi.class);
		if (o == null) {
			throw new IllegalStateException("OrderApi missing");
		}
		return o;
	}

	// ---------------------------------------------------------------------------------------------
	// groups

	/**
	 * Which group to show for the caller: the chosen group if it is open; else the open group of
	 * the located city (same district first); else "选择城市" with a message. Also lists the open
	 * (data) and not yet open (data_close) groups.
	 */
	private Object groupList(Call call) {
		int chosen = call.intParam("group_id", 0);
		String city = call.param("city", "");
		String district = call.param("district", "");
		JsonObject show = null;
		String msg = "";
		JsonObject g = group(chosen);
		if (g != null && g.get("open").getAsBoolean()) {
			show = g;
		} else {
			for (JsonObject c : groups) {
				if (!c.get("open").getAsBoolean() || !c.get("city").getAsString().equals(city)) {
					continue;
				}
				if (show == null || c.get("district").getAsString().equals(district)) {
					show = c;
				}
			}
			if (show != null && chosen > 0) {
				msg = "已为您切换到" + show.get("city").getAsString();
			}
		}
		JsonObject d = new JsonObject();
		if (show == null) {
			d.addProperty("show_city", CHOOSE);
			d.addProperty("show_district", "");
			d.addProperty("group_id", 0);
			d.addProperty("msg", (city == null || city.isEmpty() ? "您所在的城市" : city) + "暂未开通服务，请选择已开通的城市");
		} else {
			d.addProperty("show_city", show.get("city").getAsString());
			d.addProperty("show_district", show.get("district").getAsString());
			d.addProperty("group_id", show.get("group_id").getAsInt());
			d.addProperty("msg", msg);
		}
		JsonArray open = new JsonArray(), close = new JsonArray();
		for (JsonObject c : groups) {
			JsonObject e = new JsonObject();
			e.add("group_id", c.get("group_id"));
			e.add("city", c.get("city"));
			e.add("district", c.get("district"));
			(c.get("open").getAsBoolean() ? open : close).add(e);
		}
		d.add("data", open);
		d.add("data_close", close);
		return d;
	}

	// ---------------------------------------------------------------------------------------------
	// couriers on the map

	/**
	 * Certified couriers (courier_status 2) not off duty, whose last reported position
	 * (geoUpdate) lies within NEARBY_KM of the asked point; nearest first.
	 */
	private Object nearbyCouriers(Call call) {
		double lat = call.doubleParam("user_lat", 0), lng = call.doubleParam("user_lng", 0);
		Integer me = call.userId();
		int asker = me != null ? me : call.intParam("user_id", 0);
		List<double[]> found = new ArrayList<>();
		for (JsonObject u : server.users.values()) {
			int id = u.get("user_id").getAsInt();
			if (id == asker || num(u, "courier_status") != 2 || num(u, "work_status") == OrderApi.OFF_DUTY
					|| !u.has("geo_user_lat") || !u.has("geo_user_lng")) {
				continue;
			}
			double clat = u.get("geo_user_lat").getAsDouble(), clng = u.get("geo_user_lng").getAsDouble();
			double km = km(lat, lng, clat, clng);
			if (km <= NEARBY_KM) {
				found.add(new double[] {km, id, clat, clng});
			}
		}
		found.sort((a, b) -> Double.compare(a[0], b[0]));
		JsonArray list = new JsonArray();
		for (double[] f : found) {
			JsonObject c = new JsonObject();
			c.addProperty("courier_id", (int) f[1]);
			c.addProperty("courier_lat", f[2]);
			c.addProperty("courier_lng", f[3]);
			list.add(c);
		}
		JsonObject d = new JsonObject();
		d.add("data", list);
		return d;
	}

	// ---------------------------------------------------------------------------------------------
	// publishing and the sender's orders

	/** Fee: BASE_FEE yuan up to BASE_KM km between pickup and delivery, PER_KM yuan per started km beyond. */
	public static final int BASE_FEE = 8, BASE_KM = 3, PER_KM = 2;

	public static double fee(double km) {
		return km <= BASE_KM ? BASE_FEE : BASE_FEE + PER_KM * Math.ceil(km - BASE_KM);
	}

	private Object addErrandsOrder(Call call) throws ApiError {
		int me = call.requireUser();
		JsonObject user = server.users.get(me);
		String info = call.param("order_info", "").trim();
		if (info.isEmpty()) {
			throw new ApiError("1001", "请填写需求内容");
		}
		double rlat = call.doubleParam("receiver_lat", 0), rlng = call.doubleParam("receiver_lng", 0);
		if (rlat == 0 && rlng == 0) {
			throw new ApiError("1001", "请选择收货地址");
		}
		double slat = call.doubleParam("supplier_lat", 0), slng = call.doubleParam("supplier_lng", 0);
		String mobile = call.param("mobile", user == null || !user.has("mobile") ? "" : user.get("mobile").getAsString());
		String category = call.param("order_category", "帮我送");
		JsonObject o = new JsonObject();
		o.addProperty("sender_id", me);
		o.addProperty("city", call.param("order_city", ""));
		o.addProperty("district", call.param("order_district", ""));
		o.addProperty("group_id", call.intParam("group_id", 0));
		o.addProperty("category", call.intParam("category", 0));
		o.addProperty("order_category", category);
		o.addProperty("order_source", call.param("order_source", ""));
		o.addProperty("supplier_name", category);
		o.addProperty("supplier_mobile", call.param("supplier_phone", mobile));
		o.addProperty("pickup_addr", join(call.param("supplier_area", ""), call.param("supplier_address", "")));
		o.addProperty("receiver_name", user != null && user.has("nickname") ? user.get("nickname").getAsString() : "");
		o.addProperty("receiver_mobile", call.param("receiver_phone", mobile));
		o.addProperty("delivery_addr", join(call.param("receiver_area", ""), call.param("receiver_address", "")));
		if (slat != 0 || slng != 0) {
			o.addProperty("supplier_lat", slat);
			o.addProperty("supplier_lng", slng);
		}
		o.addProperty("receiver_lat", rlat);
		o.addProperty("receiver_lng", rlng);
		double km = slat == 0 && slng == 0 ? 0 : km(slat, slng, rlat, rlng);
		double expense = fee(km);
		o.addProperty("ship_expense", expense);
		o.addProperty("income", expense);
		o.addProperty("order_info", info);
		o.addProperty("order_style", category);
		o.addProperty("other_info", call.param("order_extend_info", ""));
		o.addProperty("delivery_time", call.param("expected_finish_time", ""));
		o.addProperty("pickup_time", call.param("expected_fetch_time", ""));
		// the completion code goes by SMS to the receiver, who gives it to the courier at the door
		o.addProperty("code", server.area(AccountApi.class).sendCode(o.get("receiver_mobile").getAsString()));
		JsonObject stored = orders().addOrder(o);
		JsonObject d = new JsonObject();
		d.add("order_id", stored.get("order_id"));
		d.add("ship_id", stored.get("ship_id"));
		return d;
	}

	/** The caller's orders: running ones (data_unfinish) and finished ones (data_finish), newest first. */
	private Object userOrderList(Call call) throws ApiError {
		int me = call.requireUser();
		JsonArray unfinish = new JsonArray(), finish = new JsonArray();
		List<JsonObject> mine = new ArrayList<>();
		for (JsonObject o : orders().orders.values()) {
			if (num(o, "sender_id") == me) {
				mine.add(o);
			}
		}
		mine.sort((a, b) -> Long.compare(time(b, "ctime"), time(a, "ctime")));
		for (JsonObject o : mine) {
			int ds = deliveryStatus(o);
			if (ds == 4) {
				finish.add(row(o));
			} else if (ds > 0) {
				unfinish.add(row(o));
			}
		}
		JsonObject d = new JsonObject();
		d.add("data_unfinish", unfinish);
		d.add("data_finish", finish);
		return d;
	}

	private Object userOrderDetail(Call call) throws ApiError {
		JsonObject o = mine(call);
		JsonObject r = row(o);
		r.addProperty("status", "ok");
		r.addProperty("order_ctime", clock(time(o, "ctime")));
		r.addProperty("order_gtime", o.has("gtime") ? clock(time(o, "gtime")) : "");
		r.addProperty("order_ftime", o.has("ftime") ? clock(time(o, "ftime")) : "");
		r.addProperty("order_dtime", o.has("dtime") ? clock(time(o, "dtime")) : "");
		r.addProperty("reward_info", money(o.get("ship_expense").getAsDouble()) + "元");
		r.addProperty("wait_time", deliveryStatus(o) == 1
				? "已等待" + Math.max(0, (System.currentTimeMillis() - time(o, "ctime")) / 60000) + "分钟" : "");
		return r;
	}

	/** The sender cancels an order nobody has grabbed yet. */
	private synchronized Object cancelOrder(Call call) throws ApiError {
		JsonObject o = mine(call);
		if (!OrderApi.WAITING.equals(o.get("status").getAsString())) {
			throw new ApiError("1003", "订单已被接单，无法取消");
		}
		o.addProperty("status", OrderApi.CANCELLED);
		o.addProperty("cancel_time", System.currentTimeMillis());
		JsonObject d = new JsonObject();
		d.addProperty("status", "ok");
		d.add("order_id", o.get("order_id"));
		return d;
	}

	/** The sender rates the courier of a finished order, once. */
	private synchronized Object rateCourier(Call call) throws ApiError {
		JsonObject o = mine(call);
		if (deliveryStatus(o) != 4) {
			throw new ApiError("1003", "订单完成后才能评价");
		}
		String id = o.get("order_id").getAsString();
		if (ratings.containsKey(id)) {
			throw new ApiError("1004", "该订单已评价");
		}
		int score = call.intParam("score", 0);
		if (score < 1 || score > 5) {
			throw new ApiError("1001", "请为服务者打分");
		}
		String content = call.param("content", "");
		int courier = num(o, "courier_id");
		JsonObject r = new JsonObject();
		r.addProperty("courier_id", courier);
		r.addProperty("score", score);
		r.addProperty("content", content);
		ratings.put(id, r);
		CourierApi c = server.area(CourierApi.class);
		if (c != null && courier > 0) {
			c.addComment(courier, num(o, "sender_id"), score, content, id);
		}
		return null;
	}

	// ---------------------------------------------------------------------------------------------
	// web pages

	/** The price rule (ActPrice) of a city group: the fee() rule every published order is charged by. */
	private Object pricePage(Call call) throws ApiError {
		JsonObject g = group(call.intParam("group_id", 0));
		if (g == null) {
			throw new ApiError("1002", "请先选择城市");
		}
		return StubServer.html("价格说明", "城市：" + g.get("city").getAsString(),
				"起步价：" + BASE_FEE + "元（" + BASE_KM + "公里内）",
				"超出" + BASE_KM + "公里：每公里加" + PER_KM + "元，不足1公里按1公里计",
				"距离：取货地址到收货地址的直线距离");
	}

	/** Order states as the web order detail names them, by deliveryStatus. */
	private static final String[] STATES = {"已取消", "待接单", "已接单，待取货", "已取货，待送货", "已完成"};

	/** The web order detail (ActDetailC): the caller's order, its state, times, addresses and fee. */
	private Object orderPage(Call call) throws ApiError {
		JsonObject o = mine(call);
		List<String> lines = new ArrayList<>();
		lines.add("订单号：" + o.get("order_id").getAsString());
		lines.add("状态：" + STATES[deliveryStatus(o)]);
		String[][] times = {{"ctime", "发单时间"}, {"gtime", "接单时间"}, {"ftime", "取货时间"}, {"dtime", "送达时间"}};
		for (String[] t : times) {
			if (o.has(t[0])) {
				lines.add(t[1] + "：" + clock(time(o, t[0])));
			}
		}
		lines.add("取货地址：" + o.get("pickup_addr").getAsString());
		lines.add("收货地址：" + o.get("delivery_addr").getAsString());
		lines.add("费用：" + money(o.get("ship_expense").getAsDouble()) + "元");
		return StubServer.html("订单详情", lines.toArray(new String[0]));
	}

	// ---------------------------------------------------------------------------------------------
	// helpers

	/** The caller's order named by order_id (and ship_id when sent). */
	private JsonObject mine(Call call) throws ApiError {
		int me = call.requireUser();
		JsonObject o = orders().order(call.param("order_id", ""));
		int ship = call.intParam("ship_id", 0);
		if (o == null || num(o, "sender_id") != me || (ship != 0 && ship != num(o, "ship_id"))) {
			throw new ApiError("1002", "订单不存在");
		}
		return o;
	}

	/** 1 waiting, 2 grabbed (to fetch), 3 fetched / on the way, 4 done, 0 cancelled. */
	public static int deliveryStatus(JsonObject o) {
		switch (o.get("status").getAsString()) {
		case OrderApi.WAITING:
			return 1;
		case OrderApi.GRABBED:
			return 2;
		case OrderApi.FETCHED:
		case OrderApi.DELIVERING:
			return 3;
		case OrderApi.DONE:
			return 4;
		default:
			return 0;
		}
	}

	/** The Order bean as the sender's lists read it. */
	private JsonObject row(JsonObject o) {
		JsonObject r = new JsonObject();
		for (String k : new String[] {"order_id", "ship_id", "supplier_name", "supplier_mobile", "receiver_mobile", "order_info",
				"pickup_addr", "delivery_addr", "pickup_time", "delivery_time"}) {
			if (o.has(k)) {
				r.add(k, o.get(k));
			}
		}
		r.addProperty("delivery_status", deliveryStatus(o));
		r.addProperty("ship_expense", money(o.get("ship_expense").getAsDouble()));
		r.addProperty("pay_out", money(o.get("ship_expense").getAsDouble()));
		r.addProperty("courier_id", String.valueOf(num(o, "courier_id")));
		r.addProperty("comment_flag", ratings.containsKey(o.get("order_id").getAsString()) ? 1 : 0);
		if (o.has("dtime")) {
			r.addProperty("order_dtime", clock(time(o, "dtime")));
		}
		return r;
	}

	private static String join(String area, String detail) {
		return (area + " " + detail).trim();
	}

	private static int num(JsonObject o, String k) {
		try {
			return o.has(k) && !o.get(k).isJsonNull() ? (int) o.get(k).getAsDouble() : 0;
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static long time(JsonObject o, String k) {
		return o.has(k) ? o.get(k).getAsLong() : 0;
	}

	private static String clock(long t) {
		return t == 0 ? "" : new SimpleDateFormat("MM-dd HH:mm").format(new Date(t));
	}

	private static String money(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.format("%.2f", v);
	}

	/** Great-circle distance in km. */
	public static double km(double lat1, double lng1, double lat2, double lng2) {
		double r = 6371.0, p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * r * Math.asin(Math.sqrt(a));
	}
}
