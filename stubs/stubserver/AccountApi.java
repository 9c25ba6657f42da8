// Part of the stand-in for the app's server: accounts (users with phone and password, SMS codes,
// sessions, sign-up, password reset), the province/city/area table, courier skills and the courier
// certification form. State is kept in memory.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AccountApi {

	private final StubServer server;
	private final Random random = new Random();
	/** Last SMS code sent, by phone. */
	private final Map<String, String> codes = new ConcurrentHashMap<>();
	/** Last SMS text sent (codes and new passwords), by phone. */
	private final Map<String, String> messages = new ConcurrentHashMap<>();
	/** Phones whose SMS code was checked, so the sign-up may go on. */
	private final Set<String> verified = ConcurrentHashMap.newKeySet();
	/** Files of the last upload per user and part (head_pic, id_card_hand_pic ...). */
	public final Map<Integer, Map<String, byte[]>> uploads = new ConcurrentHashMap<>();

	/** Province / city / area table: id -> [parent id, name]. */
	public final Map<String, String[]> provinces = new LinkedHashMap<>();
	public final Map<String, String[]> cities = new LinkedHashMap<>();
	public final Map<String, String[]> areas = new LinkedHashMap<>();
	/** Skills offered, by id: [title, content, color]. */
	public final Map<Integer, String[]> skills = new LinkedHashMap<>();

	public AccountApi(StubServer server) {
		this.server = server;
		seedPlaces();
		seedSkills();

		server.route("/flow/v1_1/user/login", this::login);
		server.route("/flow/v1_0/user/logout", call -> {
			call.logout();
			return status("ok");
		});
		server.route("/flow/v1_0/user/retrievePasswd", this::retrievePasswd);
		server.route("/flow/v1_0/user/resetPasswd", call -> {
			JsonObject u = call.user();
			String pwd = call.required("password");
			if (pwd.length() < 6) {
				throw new ApiError("1004", "密码太短了，最少6位");
			}
			u.addProperty("password", pwd);
			return status("ok");
		});
		server.route("/flow/v1_0/user/smscode", this::smscode);
		server.route("/flow/v1_0/user/checkVerifycode", call -> {
			String mobile = call.required("mobile");
			checkCode(mobile, call.param("verifycode", call.param("smscode", call.param("code"))));
			if (server.findUser("mobile", mobile) != null) {
				throw new ApiError("1005", "该手机号已注册");
			}
			verified.add(mobile);
			return status("ok");
		});
		server.route("/flow/v1_0/user/signup", call -> {
			String mobile = call.required("mobile");
			String pwd = call.required("pwd");
			checkCode(mobile, call.param("smscode"));
			JsonObject u = register(mobile, pwd, call);
			call.login(u.get("user_id").getAsInt());
			return loginData(u);
		});
		server.route("/flow/v1_1/user/signup", this::signupV2);

		server.route("/flow/v1_0/city/getProvince", call -> {
			List<JsonObject> list = new ArrayList<>();
			for (Map.Entry<String, String[]> e : provinces.entrySet()) {
				JsonObject o = new JsonObject();
				o.addProperty("id", Integer.parseInt(e.getKey()));
				o.addProperty("provid", e.getKey());
				o.addProperty("province", e.getValue()[1]);
				list.add(o);
			}
			return list;
		});
		server.route("/flow/v1_0/city/getCity", call -> {
			String provid = call.required("provid");
			List<JsonObject> list = new ArrayList<>();
			for (Map.Entry<String, String[]> e : cities.entrySet()) {
				if (e.getValue()[0].equals(provid)) {
					JsonObject o = new JsonObject();
					o.addProperty("id", Integer.parseInt(e.getKey()));
					o.addProperty("cityid", e.getKey());
					o.addProperty("provid", provid);
					o.addProperty("city", e.getValue()[1]);
					list.add(o);
				}
			}
			return list;
		});
		server.route("/flow/v1_0/city/getArea", call -> {
			String cityid = call.required("cityid");
			List<JsonObject> list = new ArrayList<>();
			for (Map.Entry<String, String[]> e : areas.entrySet()) {
				if (e.getValue()[0].equals(cityid)) {
					JsonObject o = new JsonObject();
					o.addProperty("id", Integer.parseInt(e.getKey()));
					o.addProperty("areaid", e.getKey());
					o.addProperty("cityid", cityid);
					o.addProperty("area", e.getValue()[1]);
					list.add(o);
				}
			}
			return list;
		});

		// skills offered in a city (the same catalogue for every known city)
		server.route("/flow/v1_0/city/getCitySkillList", call -> {
			String city = call.param("city", "");
			if (!city.isEmpty() && !knownCity(city)) {
				return skillList(new ArrayList<Integer>());
			}
			return skillList(new ArrayList<>(skills.keySet()));
		});
		// the courier's own skills
		server.route("/flow/v1_0/courier/getSkillList", call -> skillList(userSkills(call.user())));
		server.route("/flow/v1_0/courier/setSkill", call -> {
			JsonObject u = call.user();
			List<Integer> before = userSkills(u);
			List<Integer> after = parseSkills(call.param("skill", ""));
			int add = 0;
			int del = 0;
			for (Integer id : after) {
				if (!before.contains(id)) {
					add++;
				}
			}
			for (Integer id : before) {
				if (!after.contains(id)) {
					del++;
				}
			}
			u.add("skills", server.gson.toJsonTree(after));
			JsonObject d = status("ok");
			d.addProperty("add_count", add);
			d.addProperty("del_count", del);
			return d;
		});
		server.route("/flow/v1_1/courier/fillin", this::fillin);
	}

	// ---------------------------------------------------------------------------------------------
	// for runs

	/** Adds a user who can log in with phone and password; returns the user id. */
	public int addUser(String phone, String password) {
		JsonObject u = newRecord(phone, password);
		return server.newUser(u);
	}

	/** The user's skills as {id, title, content, color}, as the skill list replies give them. */
	public JsonArray skillsOf(JsonObject user) {
		return skillList(userSkills(user)).getAsJsonArray("data");
	}

	/** The last SMS code sent to a phone, or null. */
	public String lastCode(String phone) {
		return codes.get(phone);
	}

	/** Sends a new four-digit code by SMS (kept with the other texts sent); returns it. */
	public String sendCode(String phone) {
		String code = String.format("%04d", random.nextInt(10000));
		messages.put(phone, code);
		return code;
	}

	/** The last SMS text sent to a phone (a code or a new password), or null. */
	public String lastMessage(String phone) {
		return messages.get(phone);
	}

	// ---------------------------------------------------------------------------------------------

	private Object login(Call call) throws ApiError {
		String mobile = call.required("mobile");
		String pwd = call.param("password", call.param("pwd"));
		JsonObject u = server.findUser("mobile", mobile);
		if (u == null) {
			throw new ApiError("1101", "该手机号尚未注册");
		}
		if (pwd == null || !pwd.equals(u.get("password").getAsString())) {
			throw new ApiError("1102", "手机号或密码错误");
		}
		for (String k : new String[] {"clientid", "city", "district", "user_lat", "user_lng"}) {
			String v = call.param(k);
			if (v != null) {
				u.addProperty("last_" + k, v);
			}
		}
		call.login(u.get("user_id").getAsInt());
		return loginData(u);
	}

	private Object retrievePasswd(Call call) throws ApiError {
		String mobile = call.required("mobile");
		JsonObject u = server.findUser("mobile", mobile);
		if (u == null) {
			throw new ApiError("1101", "该手机号尚未注册");
		}
		String pwd = String.format("%06d", random.nextInt(1000000));
		u.addProperty("password", pwd);
		messages.put(mobile, pwd);
		return status("ok");
	}

	private Object smscode(Call call) throws ApiError {
		String mobile = call.required("mobile");
		if (!mobile.matches("1\\d{10}")) {
			throw new ApiError("1006", "手机号格式不正确");
		}
		codes.put(mobile, sendCode(mobile));
		verified.remove(mobile);
		return status("ok");
	}

	private void checkCode(String mobile, String code) throws ApiError {
		String sent = codes.get(mobile);
		if (sent == null || code == null || !sent.equals(code.trim())) {
			throw new ApiError("1003", "验证码错误");
		}
	}

	private Object signupV2(Call call) throws ApiError {
		String mobile = call.required("mobile");
		String pwd = call.required("password");
		if (!verified.contains(mobile)) {
			throw new ApiError("1003", "请先验证手机号");
		}
		JsonObject u = register(mobile, pwd, call);
		for (String k : new String[] {"nickname", "province", "city", "district", "area", "address", "tel",
				"invited_code", "clientid"}) {
			String v = call.param(k);
			if (v != null) {
				u.addProperty(k, v);
			}
		}
		u.addProperty("gender", call.intParam("gender", 0));
		int id = u.get("user_id").getAsInt();
		byte[] head = call.files.get("head_pic");
		if (head != null) {
			uploads.computeIfAbsent(id, k -> new ConcurrentHashMap<>()).put("head_pic", head);
			u.addProperty("head_portrait_url", server.baseUrl() + "/static/head/" + id + ".jpg");
		}
		verified.remove(mobile);
		codes.remove(mobile);
		call.login(id);
		JsonObject d = status("ok");
		d.addProperty("user_id", id);
		d.addProperty("invite_code", u.get("invite_code").getAsString());
		d.addProperty("courier_status", u.get("courier_status").getAsInt());
		return d;
	}

	private Object fillin(Call call) throws ApiError {
		JsonObject u = call.user();
		int id = u.get("user_id").getAsInt();
		String name = call.required("name");
		String idCard = call.required("id_card");
		if (!call.files.containsKey("id_card_hand_pic") || !call.files.containsKey("id_card_front_pic")) {
			throw new ApiError("1007", "请上传身份证照片");
		}
		Map<String, byte[]> files = uploads.computeIfAbsent(id, k -> new ConcurrentHashMap<>());
		files.putAll(call.files);
		u.addProperty("real_name", name);
		u.addProperty("id_card", idCard);
		for (String k : new String[] {"province", "city", "district", "contact_name", "contact_mobile"}) {
			String v = call.param(k);
			if (v != null) {
				u.addProperty("courier_" + k, v);
			}
		}
		u.add("skills", server.gson.toJsonTree(parseSkills(call.param("skill", ""))));
		u.addProperty("fillin_flag", 1);
		// submitted: waiting for review
		u.addProperty("courier_status", 1);
		JsonObject d = new JsonObject();
		d.addProperty("courier_status", 1);
		return d;
	}

	// ---------------------------------------------------------------------------------------------

	private JsonObject register(String mobile, String pwd, Call call) throws ApiError {
		if (server.findUser("mobile", mobile) != null) {
			throw new ApiError("1005", "该手机号已注册");
		}
		if (pwd.length() < 6) {
			throw new ApiError("1004", "密码太短了，最少6位");
		}
		JsonObject u = newRecord(mobile, pwd);
		server.newUser(u);
		return u;
	}

	private JsonObject newRecord(String phone, String password) {
		JsonObject u = new JsonObject();
		u.addProperty("mobile", phone);
		u.addProperty("password", password);
		u.addProperty("nickname", "");
		u.addProperty("gender", 0);
		u.addProperty("group_id", 0);
		u.addProperty("amount_sum_f", 0f);
		u.addProperty("courier_status", 0);
		u.addProperty("fillin_flag", 0);
		u.addProperty("head_portrait_url", "");
		u.addProperty("invite_code", Integer.toString(100000 + random.nextInt(900000), 36).toUpperCase());
		u.add("skills", new JsonArray());
		return u;
	}

	/** The login reply's data, in LoginData's field names. */
	private JsonObject loginData(JsonObject u) {
		JsonObject d = new JsonObject();
		for (String k : new String[] {"user_id", "group_id", "amount_sum_f", "courier_status", "invite_code",
				"head_portrait_url", "nickname", "fillin_flag", "gender"}) {
			d.add(k, u.get(k));
		}
		d.addProperty("count", server.area(OrderApi.class).openTasks(u.get("user_id").getAsInt()));
		d.add("pay_channel", u.has("pay_channel") ? u.get("pay_channel") : new JsonArray());
		if (u.has("merchant_info")) {
			d.add("merchant_info", u.get("merchant_info"));
		}
		return d;
	}

	private static JsonObject status(String status) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		return o;
	}

	private boolean knownCity(String city) {
		for (String[] c : cities.values()) {
			if (city.startsWith(c[1]) || c[1].startsWith(city)) {
				return true;
			}
		}
		return false;
	}

	private List<Integer> userSkills(JsonObject u) {
		List<Integer> list = new ArrayList<>();
		if (u.has("skills")) {
			for (JsonElement e : u.getAsJsonArray("skills")) {
				list.add(e.getAsInt());
			}
		}
		return list;
	}

	private List<Integer> parseSkills(String csv) throws ApiError {
		Set<Integer> ids = new LinkedHashSet<>();
		for (String part : csv.split(",")) {
			if (part.trim().isEmpty()) {
				continue;
			}
			int id;
			try {
				id = Integer.parseInt(part.trim());
			} catch (NumberFormatException e) {
				throw new ApiError("1008", "技能参数错误");
			}
			if (!skills.containsKey(id)) {
				throw new ApiError("1008", "没有这项技能：" + id);
			}
			ids.add(id);
		}
		return new ArrayList<>(ids);
	}

	private JsonObject skillList(List<Integer> ids) {
		JsonArray arr = new JsonArray();
		for (Integer id : ids) {
			String[] sk = skills.get(id);
			JsonObject o = new JsonObject();
			o.addProperty("id", id);
			o.addProperty("title", sk[0]);
			o.addProperty("content", sk[1]);
			o.addProperty("color", sk[2]);
			arr.add(o);
		}
		JsonObject d = status("ok");
		d.add("data", arr);
		return d;
	}

	private void seedPlaces() {
		provinces.put("110000", new String[] {"0", "北京市"});
		provinces.put("440000", new String[] {"0", "广东省"});
		cities.put("110100", new String[] {"110000", "北京市"});
		cities.put("440100", new String[] {"440000", "广州市"});
		cities.put("440300", new String[] {"440000", "深圳市"});
		areas.put("110105", new String[] {"110100", "朝阳区"});
		areas.put("110108", new String[] {"110100", "海淀区"});
		areas.put("440104", new String[] {"440100", "越秀区"});
		areas.put("440106", new String[] {"440100", "天河区"});
		areas.put("440304", new String[] {"440300", "福田区"});
		areas.put("440305", new String[] {"440300", "南山区"});
	}

	private void seedSkills() {
		skills.put(1, new String[] {"跑腿代购", "帮买各类商品", "#F5A623"});
		skills.put(2, new String[] {"同城配送", "文件、物品当日送达", "#4A90E2"});
		skills.put(3, new String[] {"排队代办", "排队、取号、代缴费", "#7ED321"});
		skills.put(4, new String[] {"家政保洁", "日常保洁、开荒保洁", "#50E3C2"});
		skills.put(5, new String[] {"家电维修", "空调、洗衣机等维修", "#D0021B"});
		skills.put(6, new String[] {"代驾", "酒后代驾、长途代驾", "#9013FE"});
	}
}
