// Part of the stand-in for the app's server: the courier page (profile, header picture, "about",
// comments users left on the courier), the courier status and the share info. State is kept in
// memory; skills come from AccountApi, finished orders from OrderApi.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CourierApi {

	/** Where the uploaded header pictures are served. */
	public static final String BG_PIC_PATH = "/static/courier/bg/";

	private final StubServer server;
	/** Comments on each courier, oldest first: {comment{head_portrait_url,name,gender,content}, score, order_info, time, from_user_id}. */
	public final Map<Integer, List<JsonObject>> comments = new ConcurrentHashMap<>();
	/** Uploaded header pictures by file name (userId_n.jpg). */
	public final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
	private int nextPicture = 1;

	public CourierApi(StubServer server) {
		this.server = server;
		server.route("/flow/v1_0/courier/profile", call -> profile(call.user()));
		server.route("/flow/v1_0/courier/about", call -> {
			JsonObject u = call.user();
			String about = call.param("about", "").trim();
			if (about.length() > 200) {
				throw new ApiError("1009", "简介最多200字");
			}
			u.addProperty("about", about);
			return status("ok");
		});
		server.route("/flow/v1_0/courier/backgroundPic", this::backgroundPic);
		server.route("/flow/v1_0/courier/comment", this::commentPage);
		server.route("/flow/v1_0/courier/status", call -> {
			JsonObject d = status("ok");
			d.addProperty("courier_status", num(call.user(), "courier_status"));
			return d;
		});
		server.route("/flow/v1_0/share/getShareInfo", this::shareInfo);
	}

	// ---------------------------------------------------------------------------------------------
	// for runs (and the areas where users rate a courier)

	/**
	 * Adds a comment on a courier from a user (0 or unknown: anonymous) about an order (may be
	 * null); content may be empty (score only). Returns the stored comment.
	 */
	public synchronized JsonObject addComment(int courierId, int fromUserId, int score, String content, String orderId) {
		JsonObject from = server.users.get(fromUserId);
		JsonObject c = new JsonObject();
		c.addProperty("head_portrait_url", from == null ? "" : str(from, "head_portrait_url"));
		String name = from == null ? "" : str(from, "nickname");
		if (name.isEmpty() && from != null) {
			name = maskMobile(str(from, "mobile"));
		}
		c.addProperty("name", name.isEmpty() ? "匿名用户" : name);
		c.addProperty("gender", from == null ? 0 : num(from, "gender"));
		c.addProperty("content", content == null ? "" : content);
		JsonObject e = new JsonObject();
		e.add("comment", c);
		e.addProperty("score", Math.max(1, Math.min(5, score)));
		e.addProperty("order_info", orderInfo(orderId));
		e.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		e.addProperty("from_user_id", fromUserId);
		comments.computeIfAbsent(courierId, k -> new CopyOnWriteArrayList<>()).add(e);
		return e;
	}

	/** The courier's last uploaded header picture, or null. */
	public byte[] backgroundPic(int userId) {
		JsonObject u = server.users.get(userId);
		if (u == null || str(u, "background_pic_url").isEmpty()) {
			return null;
		}
		String url = str(u, "background_pic_url");
		return pictures.get(url.substring(url.lastIndexOf('/') + 1));
	}

	// ---------------------------------------------------------------------------------------------

	private JsonObject profile(JsonObject u) {
		int id = u.get("user_id").getAsInt();
		int courierStatus = num(u, "courier_status");
		JsonObject d = status("ok");
		// skills can be edited once the courier is certified, unless a run holds them for review
		d.addProperty("disable_edit_skills", u.has("disable_edit_skills") ? num(u, "disable_edit_skills")
				: (courierStatus >= 2 ? 0 : 1));
		String name = str(u, "real_name");
		if (name.isEmpty()) {
			name = str(u, "nickname");
		}
		d.addProperty("name", name);
		d.addProperty("gender", num(u, "gender"));
		d.addProperty("audit_status", courierStatus >= 2 ? 1 : 0);
		d.addProperty("background_pic_url", str(u, "background_pic_url"));
		for (String k : new String[] {"province", "city", "district"}) {
			String v = str(u, "courier_" + k);
			d.addProperty(k, v.isEmpty() ? str(u, k) : v);
		}
		d.addProperty("mobile", str(u, "mobile"));
		int times = serviceTimes(id);
		d.addProperty("service_times", times);
		d.addProperty("rank", rank(id, times));
		d.addProperty("about", str(u, "about"));
		List<JsonObject> list = comments.getOrDefault(id, new ArrayList<>());
		d.addProperty("comment_count", list.size());
		d.addProperty("comment_score", averageScore(list));
		AccountApi account = server.area(AccountApi.class);
		d.add("skills", account == null ? new JsonArray() : account.skillsOf(u));
		return d;
	}

	private Object backgroundPic(Call call) throws ApiError {
		JsonObject u = call.user();
		byte[] pic = call.files.get("background_pic");
		if (pic == null) {
			// any file part will do
			for (byte[] f : call.files.values()) {
				pic = f;
			}
		}
		if (pic == null || pic.length == 0) {
			throw new ApiError("1007", "请上传图片");
		}
		String name;
		synchronized (this) {
			name = u.get("user_id").getAsInt() + "_" + nextPicture++ + ".jpg";
		}
		pictures.put(name, pic);
		server.files.put(BG_PIC_PATH + name, pic);
		String url = server.baseUrl() + BG_PIC_PATH + name;
		u.addProperty("background_pic_url", url);
		JsonObject d = status("ok");
		d.addProperty("background_pic_url", url);
		return d;
	}

	private Object commentPage(Call call) throws ApiError {
		int id = call.requireUser();
		int page = Math.max(1, call.intParam("page_number", 1));
		int size = Math.max(1, call.intParam("page_size", 10));
		List<JsonObject> list = comments.getOrDefault(id, new ArrayList<>());
		JsonArray arr = new JsonArray();
		// newest first
		int from = list.size() - 1 - (page - 1) * size;
		for (int i = from; i >= 0 && i > from - size; i--) {
			JsonObject e = list.get(i).deepCopy();
			e.remove("from_user_id");
			arr.add(e);
		}
		JsonObject d = status("ok");
		d.addProperty("kind", "courier");
		d.add("data", arr);
		return d;
	}

	/** The user's own share: text with the invite code, a link carrying it, the head picture. */
	private Object shareInfo(Call call) throws ApiError {
		JsonObject u = call.user();
		String source = call.param("source", "share");
		String invite = str(u, "invite_code");
		String name = str(u, "nickname");
		if (name.isEmpty()) {
			name = maskMobile(str(u, "mobile"));
		}
		JsonObject d = status("ok");
		d.addProperty("title", "快服务");
		d.addProperty("content", name + "邀请你使用快服务，注册时填写邀请码 " + invite + " 即可领取优惠。");
		d.addProperty("url", server.baseUrl() + "/flow/view/share?invite_code=" + invite + "&source=" + source
				+ "&user_id=" + u.get("user_id").getAsInt());
		d.addProperty("pic_url", str(u, "head_portrait_url"));
		return d;
	}

	// ---------------------------------------------------------------------------------------------

	private int serviceTimes(int courierId) {
		OrderApi orders = server.area(OrderApi.class);
		if (orders == null) {
			return 0;
		}
		int n = 0;
		synchronized (orders) {
			for (JsonObject o : orders.orders.values()) {
				if (courierId == num(o, "courier_id") && OrderApi.DONE.equals(str(o, "status"))) {
					n++;
				}
			}
		}
		return n;
	}

	/** 1 + the number of certified couriers with more finished orders. */
	private int rank(int courierId, int times) {
		int rank = 1;
		for (JsonObject u : server.users.values()) {
			int id = u.get("user_id").getAsInt();
			if (id != courierId && num(u, "courier_status") >= 2 && serviceTimes(id) > times) {
				rank++;
			}
		}
		return rank;
	}

	private static float averageScore(List<JsonObject> list) {
		if (list.isEmpty()) {
			return 0f;
		}
		int sum = 0;
		for (JsonObject e : list) {
			sum += e.get("score").getAsInt();
		}
		return Math.round(sum * 10f / list.size()) / 10f;
	}

	private String orderInfo(String orderId) {
		if (orderId == null || orderId.isEmpty()) {
			return "";
		}
		OrderApi orders = server.area(OrderApi.class);
		JsonObject o = orders == null ? null : orders.order(orderId);
		String info = o == null ? "" : str(o, "order_info");
		return info.isEmpty() ? "订单 " + orderId : info;
	}

	private static String maskMobile(String m) {
		return m.length() == 11 ? m.substring(0, 3) + "****" + m.substring(7) : m;
	}

	private static String str(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static int num(JsonObject o, String k) {
		JsonElement e = o.get(k);
		try {
			return e == null || e.isJsonNull() ? 0 : e.getAsInt();
		} catch (NumberFormatException ex) {
			return 0;
		}
	}

	private static JsonObject status(String status) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		return o;
	}
}
