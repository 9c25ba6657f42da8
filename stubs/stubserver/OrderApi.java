// Stand-in for the server's courier order paths (grab hall, order sets, grab/accept, my tasks,
// pickup, completion code, cash settlement, month history, on/off duty, paper orders). Orders live
// in memory; every reply is built from them and from what the app sent.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class OrderApi {

	/** Order states. WAITING can be grabbed; GRABBED waits for pickup; FETCHED and DELIVERING are on the way. */
	public static final String WAITING = "waiting";
	public static final String GRABBED = "grabbed";
	public static final String FETCHED = "fetched";
	public static final String DELIVERING = "delivering";
	public static final String DONE = "done";
	public static final String CANCELLED = "cancelled";

	/** Courier duty states (statusSwitch). */
	public static final int ON_DUTY = 2;
	public static final int OFF_DUTY = 3;

	/** How long an order grabbed by someone else still shows greyed ("已被抢") in the hall. */
	static final long TAKEN_SHOWN_MS = 30 * 60 * 1000L;

	private final StubServer server;
	/** Orders by order_id, in the order they were added. */
	public final Map<String, JsonObject> orders = new LinkedHashMap<>();
	/** Order sets by id: {order_set_id, order_ids[]}. */
	public final Map<Integer, JsonObject> sets = new LinkedHashMap<>();
	/** Paper orders entered by couriers (sumbitOrder), with the size of the ticket picture. */
	public final List<JsonObject> paperOrders = new CopyOnWriteArrayList<>();
	/** Courier id to duty status (2 on, 3 off). */
	public final Map<Integer, Integer> duty = new java.util.concurrent.ConcurrentHashMap<>();
	private int nextShipId = 1;
	private int nextSetId = 1;
	private int nextOrderNo = 1;

	public OrderApi(StubServer server) {
		this.server = server;
		server.route("/flow/v1_0/order/getMOrderList", this::grabHall);
		server.route("/flow/v1_0/order/getOrderDetailX", this::orderDetail);
		server.route("/flow/v1_0/order/getOrderSetDetail", this::orderSetDetail);
		server.route("/flow/v1_0/order/grabOrder", call -> grab(call, false));
		server.route("/flow/v1_0/order/acceptOrder", call -> grab(call, true));
		server.route("/flow/v1_0/order/grabOrderSet", this::grabSet);
		server.route("/flow/v1_0/order/getCourierOrderListX", this::myTasks);
		server.route("/flow/v1_0/user/getCountInfo", call -> count(call.requireUser()));
		server.route("/flow/v1_0/order/finishFetchX", this::finishFetch);
		server.route("/flow/v1_0/order/submitOrderCode", this::submitCode);
		server.route("/flow/v1_0/order/submitOrderAccount", this::submitAccount);
		server.route("/flow/v1_0/order/getMonthOrdersX", this::monthOrders);
		server.route("/flow/v1_0/user/statusSwitch", this::statusSwitch);
		server.route("/flow/v1_0/order/sumbitOrder", this::paperOrder);
		server.route("/flow/v1_0/user/geoUpdate", this::geoUpdate);
	}

	// ---------------------------------------------------------------------------------------------
	// seeding, for runs and the sender side

	/**
	 * Adds an order and returns the stored record. Fields (all optional): order_id, ship_id,
	 * status (default waiting), city, supplier_name, supplier_mobile, pickup_addr, supplier_lat,
	 * supplier_lng, receiver_name, receiver_mobile, delivery_addr, receiver_lat, receiver_lng,
	 * ship_expense, income, payment, order_info, order_style, other_info, media_url,
	 * items [{title, price, nums}], tags [{val, color}], time_flag, pickup_time, delivery_time,
	 * code (completion code), courier_id (who holds it), assign_to (dispatched to this courier).
	 */
	public synchronized JsonObject addOrder(JsonObject o) {
		JsonObject r = o.deepCopy();
		if (!r.has("ship_id")) {
			r.addProperty("ship_id", nextShipId++);
		} else {
			nextShipId = Math.max(nextShipId, r.get("ship_id").getAsInt() + 1);
		}
		if (!r.has("order_id")) {
			String id;
			do {
				id = "FD" + (100000 + nextOrderNo++);
			} while (orders.containsKey(id));
			r.addProperty("order_id", id);
		}
		long now = System.currentTimeMillis();
		def(r, "status", WAITING);
		def(r, "ctime", now);
		def(r, "supplier_name", "");
		def(r, "supplier_mobile", "");
		def(r, "pickup_addr", "");
		def(r, "receiver_name", "");
		def(r, "receiver_mobile", "");
		def(r, "delivery_addr", "");
		def(r, "ship_expense", 0d);
		def(r, "income", r.get("ship_expense").getAsDouble());
		def(r, "payment", 0d);
		def(r, "collect", 0d);
		def(r, "account_flag", 0);
		def(r, "order_info", "");
		def(r, "order_style", "");
		def(r, "other_info", "");
		def(r, "media_url", "");
		def(r, "time_flag", 0);
		def(r, "pickup_time", "");
		def(r, "delivery_time", "");
		def(r, "code", "");
		def(r, "courier_id", 0);
		def(r, "assign_to", 0);
		def(r, "set_id", 0);
		orders.put(r.get("order_id").getAsString(), r);
		return r;
	}

	/** Adds an order set of the given orders (each added like addOrder); returns the set id. */
	public synchronized int addOrderSet(List<JsonObject> members) {
		int id = nextSetId++;
		JsonArray ids = new JsonArray();
		for (JsonObject m : members) {
			JsonObject c = m.deepCopy();
			c.addProperty("set_id", id);
			ids.add(addOrder(c).get("order_id").getAsString());
		}
		JsonObject set = new JsonObject();
		set.addProperty("order_set_id", id);
		set.add("order_ids", ids);
		sets.put(id, set);
		return id;
	}

	public JsonObject order(String orderId) {
		return orders.get(orderId);
	}

	/** The courier's open tasks: grabbed, fetched or delivering. */
	public synchronized int openTasks(int courierId) {
		int n = 0;
		for (JsonObject o : orders.values()) {
			if (courierId == o.get("courier_id").getAsInt() && isOpen(o)) {
				n++;
			}
		}
		return n;
	}

	// ---------------------------------------------------------------------------------------------
	// grab hall

	private synchronized Object grabHall(Call call) {
		Integer me = call.userId();
		if (me == null) {
			me = call.intParam("user_id", 0);
		}
		String city = call.param("city_name", "");
		double lat = call.doubleParam("courier_lat", 0), lng = call.doubleParam("courier_lng", 0);
		long now = System.currentTimeMillis();
		JsonArray data = new JsonArray(), cdata = new JsonArray(), assigned = new JsonArray();
		for (JsonObject o : orders.values()) {
			if (!inCity(o, city) || o.get("set_id").getAsInt() != 0) {
				continue;
			}
			String st = status(o);
			int assignee = o.get("assign_to").getAsInt();
			if (WAITING.equals(st)) {
				if (assignee == 0) {
					data.add(row(0, o, lat, lng));
				} else if (assignee == me) {
					assigned.add(row(3, o, lat, lng));
				}
			} else if (o.get("courier_id").getAsInt() != me && o.has("gtime") && now - o.get("gtime").getAsLong() < TAKEN_SHOWN_MS
					&& assignee == 0) {
				cdata.add(row(2, o, lat, lng));
			}
		}
		for (JsonObject set : sets.values()) {
			List<JsonObject> members = members(set);
			if (members.isEmpty() || !inCity(members.get(0), city)) {
				continue;
			}
			boolean open = true;
			double income = 0;
			JsonArray list = new JsonArray();
			for (JsonObject m : members) {
				open &= WAITING.equals(status(m));
				income += m.get("income").getAsDouble();
				list.add(order(m, lat, lng));
			}
			if (!open) {
				continue;
			}
			JsonObject r = new JsonObject();
			r.addProperty("type", 1);
			r.addProperty("order_set_id", set.get("order_set_id").getAsInt());
			r.addProperty("order_count", members.size());
			r.addProperty("income", money(income));
			r.add("order_list", list);
			data.add(r);
		}
		JsonObject d = new JsonObject();
		d.add("data", data);
		d.add("cdata", cdata);
		d.add("assign_data", assigned);
		d.addProperty("kind", "courier");
		return d;
	}

	private JsonObject row(int type, JsonObject o, double lat, double lng) {
		JsonObject r = new JsonObject();
		r.addProperty("type", type);
		r.add("order_data", order(o, lat, lng));
		return r;
	}

	// ---------------------------------------------------------------------------------------------
	// detail

	private synchronized Object orderDetail(Call call) throws ApiError {
		JsonObject o = find(call);
		Integer me = call.userId();
		int courier = me != null ? me : call.intParam("user_id", 0);
		JsonObject d = detail(o, call.doubleParam("courier_lat", 0), call.doubleParam("courier_lng", 0));
		d.addProperty("status", visibleTo(o, courier) ? "ok" : "grabed");
		return d;
	}

	private synchronized Object orderSetDetail(Call call) throws ApiError {
		JsonObject set = sets.get(call.intParam("order_set_id", 0));
		if (set == null) {
			throw new ApiError("1002", "订单不存在");
		}
		double lat = call.doubleParam("courier_lat", 0), lng = call.doubleParam("courier_lng", 0);
		JsonObject d = new JsonObject();
		JsonArray list = new JsonArray();
		boolean open = true;
		for (JsonObject m : members(set)) {
			open &= WAITING.equals(status(m));
			list.add(detail(m, lat, lng));
		}
		d.addProperty("status", open ? "ok" : "grabed");
		if (open) {
			d.add("data", list);
		}
		return d;
	}

	// ---------------------------------------------------------------------------------------------
	// grab

	private synchronized Object grab(Call call, boolean accept) throws ApiError {
		int me = call.requireUser();
		JsonObject o = find(call);
		JsonObject d = new JsonObject();
		int assignee = o.get("assign_to").getAsInt();
		String refuse = null;
		if (!WAITING.equals(status(o))) {
			refuse = "订单已被抢";
		} else if (accept ? assignee != me : assignee != 0 && assignee != me) {
			refuse = accept ? "该订单未派给你" : "订单已派给其他骑士";
		} else if (o.get("set_id").getAsInt() != 0) {
			refuse = "该订单属于订单组，请整组抢单";
		}
		if (refuse == null) {
			take(o, me);
		}
		d.addProperty("status", refuse == null ? "ok" : refuse);
		d.addProperty("count", openTasks(me));
		return d;
	}

	private synchronized Object grabSet(Call call) throws ApiError {
		int me = call.requireUser();
		JsonObject set = sets.get(call.intParam("order_set_id", 0));
		if (set == null) {
			throw new ApiError("1002", "订单不存在");
		}
		List<JsonObject> members = members(set);
		boolean open = !members.isEmpty();
		for (JsonObject m : members) {
			open &= WAITING.equals(status(m));
		}
		if (open) {
			for (JsonObject m : members) {
				take(m, me);
			}
		}
		JsonObject d = new JsonObject();
		d.addProperty("status", open ? "ok" : "订单已被抢");
		d.addProperty("count", openTasks(me));
		return d;
	}

	private void take(JsonObject o, int courier) {
		o.addProperty("status", GRABBED);
		o.addProperty("courier_id", courier);
		o.addProperty("gtime", System.currentTimeMillis());
	}

	// ---------------------------------------------------------------------------------------------
	// my tasks

	private synchronized Object myTasks(Call call) throws ApiError {
		int me = call.requireUser();
		double lat = call.doubleParam("courier_lat", 0), lng = call.doubleParam("courier_lng", 0);
		JsonArray fetch = new JsonArray(), delivery = new JsonArray(), done = new JsonArray(), cancel = new JsonArray();
		long today = startOfDay(System.currentTimeMillis());
		for (JsonObject o : orders.values()) {
			if (o.get("courier_id").getAsInt() != me) {
				continue;
			}
			String st = status(o);
			if (GRABBED.equals(st)) {
				fetch.add(order(o, lat, lng));
			} else if (FETCHED.equals(st) || DELIVERING.equals(st)) {
				delivery.add(order(o, lat, lng));
			} else if (DONE.equals(st) && time(o, "dtime") >= today) {
				done.add(order(o, lat, lng));
			} else if (CANCELLED.equals(st) && time(o, "cancel_time", time(o, "ctime")) >= today) {
				cancel.add(order(o, lat, lng));
			}
		}
		JsonObject d = new JsonObject();
		d.add("data_fetch", fetch);
		d.add("data_delivery", delivery);
		d.add("data_done", done);
		d.add("data_cancel", cancel);
		d.add("data_done_nopic", new JsonArray());
		d.addProperty("status", "ok");
		d.addProperty("count", openTasks(me));
		d.addProperty("kind", "courier");
		return d;
	}

	private JsonObject count(int me) {
		JsonObject d = new JsonObject();
		d.addProperty("count", openTasks(me));
		return d;
	}

	// ---------------------------------------------------------------------------------------------
	// pickup, completion, settlement

	private synchronized Object finishFetch(Call call) throws ApiError {
		int me = call.requireUser();
		JsonObject o = mine(call, me);
		if (!GRABBED.equals(status(o))) {
			throw new ApiError("1003", "订单当前不能取货");
		}
		o.addProperty("status", DELIVERING);
		o.addProperty("ftime", System.currentTimeMillis());
		JsonObject d = new JsonObject();
		d.addProperty("status", "ok");
		d.addProperty("count", openTasks(me));
		return d;
	}

	private synchronized Object submitCode(Call call) throws ApiError {
		int me = call.requireUser();
		JsonObject o = mine(call, me);
		String st = status(o);
		if (!FETCHED.equals(st) && !DELIVERING.equals(st)) {
			throw new ApiError("1003", "订单当前不能完成");
		}
		String code = call.param("code", "").trim();
		String expected = o.get("code").getAsString();
		JsonObject d = new JsonObject();
		if (!expected.isEmpty() && !expected.equals(code)) {
			d.addProperty("status", "完成码错误");
		} else {
			long now = System.currentTimeMillis();
			o.addProperty("status", DONE);
			o.addProperty("dtime", now);
			WalletApi wallet = server.area(WalletApi.class);
			if (wallet != null) {
				wallet.addLine(me, WalletApi.INCOME, o.get("income").getAsDouble(), "订单收入 " + o.get("order_id").getAsString(), now);
			}
			d.addProperty("status", "ok");
		}
		d.addProperty("count", openTasks(me));
		return d;
	}

	private synchronized Object submitAccount(Call call) throws ApiError {
		int me = call.requireUser();
		JsonObject o = mine(call, me);
		if (!DONE.equals(status(o))) {
			throw new ApiError("1003", "订单未完成");
		}
		if (o.get("account_flag").getAsInt() != 0) {
			throw new ApiError("1004", "该订单已提交");
		}
		String reason = call.required("reason");
		o.addProperty("collect", call.doubleParam("collect_amount", 0));
		o.addProperty("pay_amount", call.doubleParam("pay_amount", o.get("payment").getAsDouble()));
		o.addProperty("reason", reason);
		o.addProperty("account_flag", 1);
		return null;
	}

	// ---------------------------------------------------------------------------------------------
	// history

	private synchronized Object monthOrders(Call call) throws ApiError {
		int me = call.intParam("rider_id", 0);
		if (me <= 0 || !server.users.containsKey(me)) {
			me = call.requireUser();
		}
		String month = call.param("month", new SimpleDateFormat("yyyy-MM").format(new Date()));
		SimpleDateFormat mf = new SimpleDateFormat("yyyy-MM"), day = new SimpleDateFormat("MM月dd日"),
				full = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long today = startOfDay(System.currentTimeMillis());
		List<JsonObject> done = new ArrayList<>();
		int countDay = 0;
		for (JsonObject o : orders.values()) {
			if (o.get("courier_id").getAsInt() == me && DONE.equals(status(o))) {
				long t = time(o, "dtime");
				if (t >= today) {
					countDay++;
				}
				if (month.equals(mf.format(new Date(t)))) {
					done.add(o);
				}
			}
		}
		done.sort(Comparator.comparingLong((JsonObject o) -> time(o, "dtime")).reversed());
		int size = Math.max(1, call.intParam("page_size", 20)), page = Math.max(1, call.intParam("page_number", 1));
		List<JsonObject> pageList = done.subList(Math.min(done.size(), (page - 1) * size), Math.min(done.size(), page * size));
		Map<String, JsonArray> groups = new LinkedHashMap<>();
		for (JsonObject o : pageList) {
			long t = time(o, "dtime");
			JsonObject h = new JsonObject();
			h.addProperty("order_no", o.get("order_id").getAsString());
			h.addProperty("order_id", o.get("order_id").getAsString());
			h.addProperty("ship_id", o.get("ship_id").getAsInt());
			h.addProperty("finish_time", full.format(new Date(t)));
			h.addProperty("order_info", o.get("order_info").getAsString());
			h.addProperty("delivery_addr", o.get("delivery_addr").getAsString());
			h.addProperty("ship_expense", money(o.get("ship_expense").getAsDouble()) + "元");
			h.addProperty("pay_type", o.get("payment").getAsDouble() > 0 ? "到付" : "在线支付");
			h.addProperty("status", "已完成");
			groups.computeIfAbsent(day.format(new Date(t)), k -> new JsonArray()).add(h);
		}
		JsonArray data = new JsonArray();
		for (Map.Entry<String, JsonArray> e : groups.entrySet()) {
			JsonObject g = new JsonObject();
			g.addProperty("val", e.getKey());
			g.add("history", e.getValue());
			data.add(g);
		}
		JsonObject d = new JsonObject();
		d.addProperty("status", "ok");
		d.addProperty("kind", "courier");
		d.addProperty("count_sum", done.size());
		d.addProperty("count_day", countDay);
		d.add("data", data);
		return d;
	}

	// ---------------------------------------------------------------------------------------------
	// courier state

	private Object statusSwitch(Call call) throws ApiError {
		int me = call.requireUser();
		int status = call.intParam("status", 0);
		if (status != ON_DUTY && status != OFF_DUTY) {
			throw new ApiError("1001", "状态错误");
		}
		duty.put(me, status);
		JsonObject u = server.users.get(me);
		if (u != null) {
			u.addProperty("work_status", status);
		}
		JsonObject d = new JsonObject();
		d.addProperty("current_status", status);
		return d;
	}

	private Object geoUpdate(Call call) throws ApiError {
		JsonObject u = call.user();
		for (String k : new String[] {"user_lat", "user_lng", "city", "district", "clientid"}) {
			String v = call.param(k);
			if (v != null) {
				u.addProperty("geo_" + k, v);
			}
		}
		return null;
	}

	private Object paperOrder(Call call) throws ApiError {
		int me = call.requireUser();
		JsonObject p = new JsonObject();
		p.addProperty("user_id", me);
		p.addProperty("supplier_name", call.required("supplier_name"));
		p.addProperty("receiver_address", call.required("receiver_address"));
		p.addProperty("mobile", call.required("mobile"));
		p.addProperty("cargo_price", call.doubleParam("cargo_price", 0));
		p.addProperty("receiver_nums", call.intParam("receiver_nums", 0));
		p.addProperty("city", call.param("city", ""));
		byte[] pic = call.files.get("ticket_pic");
		if (pic == null || pic.length == 0) {
			throw new ApiError("1001", "请上传小票照片");
		}
		p.addProperty("ticket_pic_size", pic.length);
		p.addProperty("time", System.currentTimeMillis());
		paperOrders.add(p);
		return null;
	}

	// ---------------------------------------------------------------------------------------------
	// helpers

	private JsonObject find(Call call) throws ApiError {
		JsonObject o = orders.get(call.param("order_id", ""));
		int ship = call.intParam("ship_id", 0);
		if (o == null || ship != 0 && o.get("ship_id").getAsInt() != ship) {
			throw new ApiError("1002", "订单不存在");
		}
		return o;
	}

	private JsonObject mine(Call call, int me) throws ApiError {
		JsonObject o = find(call);
		if (o.get("courier_id").getAsInt() != me) {
			throw new ApiError("1005", "不是你的订单");
		}
		return o;
	}

	private List<JsonObject> members(JsonObject set) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement id : set.getAsJsonArray("order_ids")) {
			JsonObject o = orders.get(id.getAsString());
			if (o != null) {
				list.add(o);
			}
		}
		return list;
	}

	/** "ok" to this courier: still waiting (and not dispatched to someone else), or held by them. */
	private boolean visibleTo(JsonObject o, int courier) {
		int assignee = o.get("assign_to").getAsInt();
		if (WAITING.equals(status(o))) {
			return assignee == 0 || assignee == courier;
		}
		return courier != 0 && o.get("courier_id").getAsInt() == courier;
	}

	private static boolean isOpen(JsonObject o) {
		String st = status(o);
		return GRABBED.equals(st) || FETCHED.equals(st) || DELIVERING.equals(st);
	}

	private static String status(JsonObject o) {
		return o.get("status").getAsString();
	}

	private static boolean inCity(JsonObject o, String city) {
		return city == null || city.isEmpty() || !o.has("city") || city.equals(o.get("city").getAsString());
	}

	/** The Order bean as the lists read it. */
	private JsonObject order(JsonObject o, double lat, double lng) {
		JsonObject r = new JsonObject();
		for (String k : new String[] {"order_id", "supplier_name", "supplier_mobile", "receiver_mobile", "order_info", "pickup_addr",
				"delivery_addr", "pickup_time", "delivery_time", "media_url", "reason"}) {
			if (o.has(k)) {
				r.add(k, o.get(k));
			}
		}
		r.addProperty("ship_id", o.get("ship_id").getAsInt());
		r.addProperty("ship_expense", money(o.get("ship_expense").getAsDouble()));
		r.addProperty("income", money(o.get("income").getAsDouble()));
		r.addProperty("pickup_dist", dist(lat, lng, o, "supplier"));
		r.addProperty("delivery_dist", deliveryDist(o));
		r.addProperty("time_past", past(time(o, "ctime")));
		r.addProperty("time_flag", o.get("time_flag").getAsInt());
		r.addProperty("delivery_status", deliveryStatus(o));
		r.addProperty("account_flag", o.get("account_flag").getAsInt());
		r.addProperty("collect", o.get("collect").getAsDouble());
		r.addProperty("payment", o.get("payment").getAsDouble());
		r.addProperty("courier_id", o.get("courier_id").getAsInt());
		if (o.has("dtime")) {
			r.addProperty("order_dtime", clock(time(o, "dtime")));
		}
		r.add("tags", o.has("tags") ? o.get("tags") : new JsonArray());
		return r;
	}

	/** The OrderDetail bean as the detail screens read it. */
	private JsonObject detail(JsonObject o, double lat, double lng) {
		JsonObject r = order(o, lat, lng);
		r.remove("order_dtime");
		for (String k : new String[] {"receiver_name", "order_style", "other_info"}) {
			r.add(k, o.get(k));
		}
		for (String k : new String[] {"supplier_lat", "supplier_lng", "receiver_lat", "receiver_lng"}) {
			r.addProperty(k, o.has(k) ? o.get(k).getAsDouble() : 0d);
		}
		r.addProperty("order_ctime", clock(time(o, "ctime")));
		r.addProperty("order_gtime", o.has("gtime") ? clock(time(o, "gtime")) : "");
		r.addProperty("order_ftime", o.has("ftime") ? clock(time(o, "ftime")) : "");
		r.addProperty("order_dtime", o.has("dtime") ? clock(time(o, "dtime")) : "");
		r.addProperty("reward_info", r.get("income").getAsString() + "元");
		JsonObject info = new JsonObject();
		info.add("items", o.has("items") ? o.get("items") : new JsonArray());
		r.add("order_info_json", info);
		return r;
	}

	/** 1 waiting, 2 waiting for pickup, 3 picked up, 4 done, 0 cancelled. */
	private static int deliveryStatus(JsonObject o) {
		switch (status(o)) {
		case GRABBED:
			return 2;
		case FETCHED:
		case DELIVERING:
			return 3;
		case DONE:
			return 4;
		case CANCELLED:
			return 0;
		default:
			return 1;
		}
	}

	private static String dist(double lat, double lng, JsonObject o, String who) {
		if (lat == 0 && lng == 0 || !o.has(who + "_lat") || !o.has(who + "_lng")) {
			return "0.0";
		}
		return km(lat, lng, o.get(who + "_lat").getAsDouble(), o.get(who + "_lng").getAsDouble());
	}

	private static String deliveryDist(JsonObject o) {
		if (!o.has("supplier_lat") || !o.has("receiver_lat")) {
			return "0.0";
		}
		return km(o.get("supplier_lat").getAsDouble(), o.get("supplier_lng").getAsDouble(), o.get("receiver_lat").getAsDouble(),
				o.get("receiver_lng").getAsDouble());
	}

	private static String km(double la1, double ln1, double la2, double ln2) {
		double dLat = Math.toRadians(la2 - la1), dLng = Math.toRadians(ln2 - ln1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(la1)) * Math.cos(Math.toRadians(la2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return String.format("%.1f", 2 * 6371.0 * Math.asin(Math.sqrt(a)));
	}

	private static String money(double v) {
		return new java.math.BigDecimal(v).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	private static String past(long t) {
		long min = Math.max(0, (System.currentTimeMillis() - t) / 60000);
		if (min < 1) {
			return "刚刚";
		}
		if (min < 60) {
			return min + "分钟前";
		}
		if (min < 24 * 60) {
			return min / 60 + "小时前";
		}
		return min / (24 * 60) + "天前";
	}

	private static String clock(long t) {
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date(t));
	}

	private static long time(JsonObject o, String k) {
		return time(o, k, 0);
	}

	private static long time(JsonObject o, String k, long def) {
		return o.has(k) ? o.get(k).getAsLong() : def;
	}

	private static long startOfDay(long t) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(t);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	private static void def(JsonObject o, String k, Object v) {
		if (o.has(k) && !o.get(k).isJsonNull()) {
			return;
		}
		if (v instanceof String) {
			o.addProperty(k, (String) v);
		} else if (v instanceof Number) {
			o.addProperty(k, (Number) v);
		}
	}
}
