// Part of the stand-in for the app's server: the wallet area. Per user it keeps the balance, the
// wallet lines (income, expense, withdrawal, recharge, WeChat receipts), the bound payee accounts,
// the withdrawals, the coupons and the recharge charges, and answers the wallet paths from them.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps wallet state in memory per user id and answers the wallet routes from it; every route
 * starts with c.requireUser() and works on that user's id. addLine is the one place that moves a
 * balance: income and recharge add, expense and withdraw subtract, and receipt or any other kind
 * leaves it. applyWithdrawals checks the amount, the bound account, a matching pay_id and the
 * balance, then records a withdrawal and a withdraw line. recharge only stores an unpaid charge
 * and never calls addLine. The bill and history routes filter the user's lines newest first by
 * month, group them by day or month, and round totals to two places half-up.
 */
public class WalletApi {

	public static final String INCOME = "income";
	public static final String EXPENSE = "expense";
	public static final String WITHDRAW = "withdraw";
	public static final String RECHARGE = "recharge";
	/** WeChat receipts: paid straight to the user's WeChat, so the balance stays. */
	public static final String RECEIPT = "receipt";

	/** One wallet line; amount is positive, the kind says which way it went. */
	public static class Line {
		public int userId;
		public String kind;
		public double amount;
		public String info;
		public long time;
	}

	public static class Withdrawal {
		public int id;
		public int userId;
		public double amount;
		public String account;
		public int type;
		public String status;
		public long time;
	}

	public static class Coupon {
		public int id;
		public int userId;
		public String title;
		public double amount;
		public String info;
		public long validUntil;
		/** 0: any order category. */
		public int category;
		public boolean used;
	}

	public static class Charge {
		public String id;
		public int userId;
		public double amount;
		public String channel;
		public boolean paid;
	}

	public final Map<Integer, Double> balances = new ConcurrentHashMap<>();
	public final List<Line> lines = new CopyOnWriteArrayList<>();
	public final List<Withdrawal> withdrawals = new CopyOnWriteArrayList<>();
	public final List<Coupon> coupons = new CopyOnWriteArrayList<>();
	public final Map<String, Charge> charges = new ConcurrentHashMap<>();
	/** Bound accounts per user: type (1 支付宝, 2 微信) to {id, name}. */
	public final Map<Integer, Map<Integer, String[]>> accounts = new ConcurrentHashMap<>();
	public volatile String rechargeReward = "";
	public volatile String rechargeRule = "";
	private int nextId = 1;

	public WalletApi(StubServer server) {
		server.route("/flow/v1_0/user/getMyWallet", c -> nest(wallet(c.requireUser())));
		server.route("/flow/v1_0/user/getPayAccount", c -> nest(payAccount(c.requireUser())));
		server.route("/flow/v1_0/user/bindingAccount", this::bindingAccount);
		server.route("/flow/v1_0/user/getMyBill", c -> nest(bill(c, false)));
		server.route("/flow/v1_0/pay/getCharges", c -> nest(bill(c, true)));
		server.route("/flow/v1_0/user/applyWithdrawals", this::applyWithdrawals);
		server.route("/flow/v1_0/user/getWDHistoryX", this::wdHistory);
		server.route("/flow/v1_0/user/getIncomeHistory", this::incomeHistory);
		server.route("/flow/v1_0/user/getWalletIRec", c -> walletHistory(c, 1));
		server.route("/flow/v1_0/user/getWalletERec", c -> walletHistory(c, 2));
		server.route("/flow/v1_0/user/getWalletBRec", c -> walletHistory(c, 3));
		server.route("/flow/v1_0/user/getWXTRec", c -> walletHistory(c, 4));
		server.route("/flow/v1_0/user/rechargerule", this::rechargeRule);
		server.route("/flow/v1_0/user/recharge", this::recharge);
		server.route("/flow/v1_0/coupon/getMyCouponList", this::couponList);
	}

	// ---- seeding and looking (for runs) ----

	public void setBalance(int userId, double amount) {
		balances.put(userId, round(amount));
	}

	public double balance(int userId) {
		return balances.getOrDefault(userId, 0d);
	}

	/** Adds a wallet line; income and recharge raise the balance, expense and withdraw lower it. */
	public synchronized Line addLine(int userId, String kind, double amount, String info, long time) {
		Line l = new Line();
		l.userId = userId;
		l.kind = kind;
		l.amount = round(amount);
		l.info = info;
		l.time = time;
		lines.add(l);
		if (INCOME.equals(kind) || RECHARGE.equals(kind)) {
			setBalance(userId, balance(userId) + amount);
		} else if (EXPENSE.equals(kind) || WITHDRAW.equals(kind)) {
			setBalance(userId, balance(userId) - amount);
		}
		return l;
	}

	public Line addIncome(int userId, double amount, String info) {
		return addLine(userId, INCOME, amount, info, System.currentTimeMillis());
	}

	public synchronized Coupon addCoupon(int userId, String title, double amount, String info, long validUntil,
			int category) {
		Coupon c = new Coupon();
		c.id = nextId++;
		c.userId = userId;
		c.title = title;
		c.amount = amount;
		c.info = info;
		c.validUntil = validUntil;
		c.category = category;
		coupons.add(c);
		return c;
	}

	/** The bound account of a type (1 支付宝, 2 微信) as {id, name}, or null. */
	public String[] account(int userId, int type) {
		Map<Integer, String[]> m = accounts.get(userId);
		return m == null ? null : m.get(type);
	}

	public void bind(int userId, int type, String id, String name) {
		accounts.computeIfAbsent(userId, k -> new ConcurrentHashMap<>()).put(type, new String[] {id, name});
	}

	public List<Withdrawal> withdrawalsOf(int userId) {
		List<Withdrawal> out = new ArrayList<>();
		for (Withdrawal w : withdrawals) {
			if (w.userId == userId) {
				out.add(w);
			}
		}
		return out;
	}

	// ---- routes ----

	private static JsonObject nest(Object data) {
		JsonObject o = new JsonObject();
		o.add("data", new com.google.gson.Gson().toJsonTree(data));
		return o;
	}

	private JsonObject wallet(int userId) {
		Calendar now = Calendar.getInstance();
		int count = 0, countMonth = 0;
		double sum = 0, sumMonth = 0;
		for (Line l : lines) {
			if (l.userId != userId || !INCOME.equals(l.kind)) {
				continue;
			}
			count++;
			sum += l.amount;
			if (inMonth(l.time, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1)) {
				countMonth++;
				sumMonth += l.amount;
			}
		}
		JsonObject w = new JsonObject();
		w.addProperty("amount", round(balance(userId)));
		w.addProperty("income_month", round(sumMonth));
		w.addProperty("count_month", countMonth);
		w.addProperty("count_sum", count);
		w.addProperty("income_sum", round(sum));
		return w;
	}

	private JsonObject payAccount(int userId) {
		JsonObject o = new JsonObject();
		o.add("zfb", accountJson(account(userId, 1)));
		o.add("wx", accountJson(account(userId, 2)));
		return o;
	}

	private static JsonObject accountJson(String[] a) {
		JsonObject o = new JsonObject();
		o.addProperty("id", a == null ? "" : a[0]);
		o.addProperty("name", a == null ? "" : a[1]);
		return o;
	}

	private Object bindingAccount(Call c) throws ApiError {
		int userId = c.requireUser();
		String payId = c.required("pay_id").trim();
		String name = c.param("real_name", c.param("pay_name"));
		if (name == null || name.trim().isEmpty()) {
			throw new ApiError("1001", "缺少参数 real_name");
		}
		int type = c.intParam("type", c.intParam("pay_type", 1));
		if (type != 1 && type != 2) {
			throw new ApiError("1001", "不支持的账户类型");
		}
		bind(userId, type, payId, name.trim());
		return null;
	}

	/** Month header and day rows of one month, newest day first; incomeOnly for getCharges. */
	private List<JsonObject> bill(Call c, boolean incomeOnly) throws ApiError {
		int userId = c.requireUser();
		Calendar now = Calendar.getInstance();
		int year = c.intParam("year", now.get(Calendar.YEAR));
		int month = c.intParam("month", now.get(Calendar.MONTH) + 1);
		Map<Integer, JsonObject> days = new LinkedHashMap<>();
		SimpleDateFormat fmt = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
		for (Line l : newestFirst(userId)) {
			boolean in = INCOME.equals(l.kind) || RECHARGE.equals(l.kind);
			boolean out = EXPENSE.equals(l.kind) || WITHDRAW.equals(l.kind);
			if (!inMonth(l.time, year, month) || !(in || out) || (incomeOnly && !INCOME.equals(l.kind))) {
				continue;
			}
			Calendar t = Calendar.getInstance();
			t.setTimeInMillis(l.time);
			int day = t.get(Calendar.DAY_OF_MONTH);
			JsonObject row = days.get(day);
			if (row == null) {
				row = new JsonObject();
				row.addProperty("type", 1);
				row.addProperty("month", month);
				row.addProperty("day", day);
				row.addProperty("withdrawals", 0d);
				row.addProperty("income", 0d);
				row.add("history", new JsonArray());
				days.put(day, row);
			}
			String field = in ? "income" : "withdrawals";
			row.addProperty(field, round(row.get(field).getAsDouble() + l.amount));
			JsonObject item = new JsonObject();
			item.addProperty("ctype", in ? 1 : 0);
			item.addProperty("date", fmt.format(new Date(l.time)));
			item.addProperty("count", l.amount);
			row.getAsJsonArray("history").add(item);
		}
		List<JsonObject> out = new ArrayList<>();
		if (!days.isEmpty()) {
			JsonObject head = new JsonObject();
			head.addProperty("type", 0);
			head.addProperty("month", month);
			out.add(head);
			out.addAll(days.values());
		}
		return out;
	}

	private synchronized Object applyWithdrawals(Call c) throws ApiError {
		int userId = c.requireUser();
		double amount = round(c.doubleParam("amount", 0));
		int type = c.intParam("type", 1);
		if (amount <= 0) {
			throw new ApiError("1001", "请输入正确的提现金额");
		}
		String[] acc = account(userId, type);
		if (acc == null || acc[0].isEmpty()) {
			throw new ApiError("3002", type == 2 ? "请先绑定微信账户" : "请先绑定支付宝账号");
		}
		String payId = c.param("pay_id");
		if (payId != null && !payId.isEmpty() && !payId.equals(acc[0])) {
			throw new ApiError("3003", "提现账户与绑定账户不一致");
		}
		if (amount > balance(userId)) {
			throw new ApiError("3001", "提现金额超过可提现余额");
		}
		Withdrawal w = new Withdrawal();
		w.id = nextId++;
		w.userId = userId;
		w.amount = amount;
		w.account = acc[0];
		w.type = type;
		w.status = "处理中";
		w.time = System.currentTimeMillis();
		withdrawals.add(w);
		addLine(userId, WITHDRAW, amount, "提现到" + (type == 2 ? "微信" : "支付宝") + " " + acc[0], w.time);
		return wallet(userId);
	}

	/** Withdrawals by month, newest first; page_size/page_number count withdrawals when given. */
	private Object wdHistory(Call c) throws ApiError {
		int userId = c.requireUser();
		List<Withdrawal> list = withdrawalsOf(userId);
		list.sort((a, b) -> Long.compare(b.time, a.time));
		list = page(list, c.intParam("page_size", 0), c.intParam("page_number", 1));
		Map<String, JsonObject> months = new LinkedHashMap<>();
		SimpleDateFormat monthFmt = new SimpleDateFormat("yyyy年M月", Locale.CHINA);
		SimpleDateFormat timeFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		for (Withdrawal w : list) {
			String val = monthFmt.format(new Date(w.time));
			JsonObject g = months.get(val);
			if (g == null) {
				g = new JsonObject();
				g.addProperty("val", val);
				g.addProperty("amount", 0d);
				g.add("history", new JsonArray());
				months.put(val, g);
			}
			g.addProperty("amount", round(g.get("amount").getAsDouble() + w.amount));
			JsonObject h = new JsonObject();
			h.addProperty("amount", w.amount);
			h.addProperty("time", timeFmt.format(new Date(w.time)));
			h.addProperty("account", w.account);
			h.addProperty("status", w.status);
			g.getAsJsonArray("history").add(h);
		}
		return nest(new ArrayList<>(months.values()));
	}

	private Object incomeHistory(Call c) throws ApiError {
		int userId = c.requireUser();
		List<Line> all = new ArrayList<>();
		for (Line l : newestFirst(userId)) {
			if (INCOME.equals(l.kind)) {
				all.add(l);
			}
		}
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		JsonArray arr = new JsonArray();
		for (Line l : page(all, c.intParam("page_size", 16), c.intParam("page_number", 1))) {
			JsonObject o = new JsonObject();
			o.addProperty("time", fmt.format(new Date(l.time)));
			o.addProperty("info", l.info);
			o.addProperty("amount", l.amount);
			arr.add(o);
		}
		JsonObject data = new JsonObject();
		data.addProperty("total", all.size());
		data.add("data", arr);
		return data;
	}

	/** which: 1 income, 2 wallet spending, 3 the whole month's bill, 4 WeChat receipts. */
	private Object walletHistory(Call c, int which) throws ApiError {
		int userId = c.requireUser();
		Calendar now = Calendar.getInstance();
		int year = c.intParam("year", now.get(Calendar.YEAR));
		int month = c.intParam("month", now.get(Calendar.MONTH) + 1);
		int count = 0;
		double income = 0, expense = 0;
		Map<String, JsonObject> days = new LinkedHashMap<>();
		SimpleDateFormat dayFmt = new SimpleDateFormat("M月d日", Locale.CHINA);
		SimpleDateFormat timeFmt = new SimpleDateFormat("HH:mm", Locale.CHINA);
		for (Line l : newestFirst(userId)) {
			if (!inMonth(l.time, year, month)) {
				continue;
			}
			boolean take;
			switch (which) {
				case 1:
					take = INCOME.equals(l.kind);
					break;
				case 2:
					take = EXPENSE.equals(l.kind);
					break;
				case 4:
					take = RECEIPT.equals(l.kind);
					break;
				default:
					take = !RECEIPT.equals(l.kind);
					break;
			}
			if (!take) {
				continue;
			}
			boolean out = EXPENSE.equals(l.kind) || WITHDRAW.equals(l.kind);
			double signed = out ? -l.amount : l.amount;
			if (which != 3 || EXPENSE.equals(l.kind)) {
				count++; // the month's bill counts the orders paid (本月发单数)
			}
			if (out) {
				expense += l.amount;
			} else {
				income += l.amount;
			}
			String val = dayFmt.format(new Date(l.time));
			JsonObject g = days.get(val);
			if (g == null) {
				g = new JsonObject();
				g.addProperty("val", val);
				g.addProperty("amount", 0d);
				g.add("history", new JsonArray());
				days.put(val, g);
			}
			g.addProperty("amount", round(g.get("amount").getAsDouble() + signed));
			JsonObject h = new JsonObject();
			h.addProperty("info", l.info);
			h.addProperty("time", timeFmt.format(new Date(l.time)));
			h.addProperty("amount", round(signed));
			g.getAsJsonArray("history").add(h);
		}
		JsonObject data = new JsonObject();
		data.addProperty("count_month", count);
		data.addProperty("income_month", round(income));
		data.addProperty("expense_month", round(expense));
		data.add("data", new com.google.gson.Gson().toJsonTree(new ArrayList<>(days.values())));
		return data;
	}

	private Object rechargeRule(Call c) throws ApiError {
		c.requireUser();
		JsonObject rule = new JsonObject();
		rule.addProperty("recharge_reward", rechargeReward);
		rule.addProperty("recharge_rule", rechargeRule);
		return nest(rule);
	}

	/** Creates an unpaid charge (Ping++ answers unpaid): the wallet is not credited. */
	private synchronized Object recharge(Call c) throws ApiError {
		int userId = c.requireUser();
		double amount = round(c.doubleParam("amount", 0));
		String channel = c.required("pay_channel");
		if (amount <= 0 || amount > 10000) {
			throw new ApiError("1001", "充值金额范围1-10000元");
		}
		Charge ch = new Charge();
		ch.id = "ch_" + (nextId++);
		ch.userId = userId;
		ch.amount = amount;
		ch.channel = channel;
		charges.put(ch.id, ch);
		JsonObject charge = new JsonObject();
		charge.addProperty("id", ch.id);
		charge.addProperty("object", "charge");
		charge.addProperty("channel", channel);
		charge.addProperty("amount", Math.round(amount * 100));
		charge.addProperty("currency", "cny");
		charge.addProperty("paid", false);
		charge.addProperty("subject", "钱包充值");
		JsonObject data = new JsonObject();
		data.add("charge", charge);
		return data;
	}

	/** All coupons of the user, usable first; stype 1 marks the ones of another category unusable. */
	private Object couponList(Call c) throws ApiError {
		int userId = c.requireUser();
		int stype = c.intParam("stype", 0);
		int category = c.intParam("category", -1);
		long now = System.currentTimeMillis();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		List<JsonObject> usable = new ArrayList<>();
		List<JsonObject> other = new ArrayList<>();
		for (Coupon cp : coupons) {
			if (cp.userId != userId) {
				continue;
			}
			boolean ok = !cp.used && cp.validUntil > now
					&& (stype != 1 || cp.category == 0 || cp.category == category);
			JsonObject o = new JsonObject();
			o.addProperty("coupon_id", cp.id);
			o.addProperty("coupon_amount", cp.amount);
			o.addProperty("flag", ok ? 1 : 0);
			o.addProperty("title", cp.title);
			o.addProperty("valid_windows", "有效期至" + fmt.format(new Date(cp.validUntil)));
			o.addProperty("info", cp.info);
			(ok ? usable : other).add(o);
		}
		usable.addAll(other);
		return nest(usable);
	}

	// ---- helpers ----

	private List<Line> newestFirst(int userId) {
		List<Line> out = new ArrayList<>();
		for (Line l : lines) {
			if (l.userId == userId) {
				out.add(l);
			}
		}
		out.sort((a, b) -> Long.compare(b.time, a.time));
		return out;
	}

	private static boolean inMonth(long time, int year, int month) {
		Calendar t = Calendar.getInstance();
		t.setTimeInMillis(time);
		return t.get(Calendar.YEAR) == year && t.get(Calendar.MONTH) + 1 == month;
	}

	/** One page (from 1) of size entries; size 0 means all. */
	private static <T> List<T> page(List<T> list, int size, int number) {
		if (size <= 0) {
			return list;
		}
		int from = Math.max(0, (number - 1) * size);
		if (from >= list.size()) {
			return new ArrayList<>();
		}
		return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
	}

	private static double round(double v) {
		return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
	}
}
