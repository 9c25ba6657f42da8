/*
 * Tests the wallet jobs of a logged-in courier under Robolectric, each against a fresh stub
 * server. setUp points the app at the server, signs a user up and sets the courier side. Each test
 * seeds the server's WalletApi (balance, income and expense lines, a pay account, coupons), then
 * opens the wallet page from the launcher activity's drawer row and waits for the balance to load.
 * From there it drives one screen and checks both the screen and WalletApi's state. The wallet
 * page is kept in an ActivityController so a test can pause and resume it to make it reload; the
 * other screens are launched from the intents their clicks return.
 */
package com.selveno.fastdoor.iteration.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.pingplusplus.android.Pingpp;
import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.Support;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.iteration.activity.NewPageActivity;
import com.selveno.fastdoor.module.order.act.ActBindAlipay;
import com.selveno.fastdoor.module.order.act.ActWithDraw;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.WalletApi;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet jobs of a logged-in courier, each reached from the drawer's 我的钱包 row. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletFragmentTest {

	private StubServer server;
	/**
	 * The server area the tests seed before opening the wallet and read back after acting.
	 */
	private WalletApi wallet;
	private int user;
	/**
	 * Set by openWallet and null before; keeping the controller lets the withdraw test drive the
	 * page's lifecycle.
	 */
	private ActivityController<NewPageActivity> walletPage;

	@Before
	public void setUp() throws Exception {
		server = Support.server();
		wallet = server.area(WalletApi.class);
		LocationClient.setMockLocation(39.915, 116.404, "北京市", "东城区");
		user = Support.loggedIn(server, "13800000021");
		// identity 1 puts the launcher on the courier side, where the drawer has the wallet row.
		App.pref.edit().putInt(Confige.Key.identity, 1).commit();
	}

	@After
	public void tearDown() {
		LocationClient.clearMockLocation();
		server.stop();
	}

	/** ActMainNew (courier side), drawer row 我的钱包, the wallet page with its balance loaded. */
	private NewPageActivity openWallet() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity main = Support.launch(launch);
		Intent intent = Support.click(main, R.id.rl_money);
		assertEquals(MyWalletFragment.class.getName(), intent.getStringExtra("fragmentName"));
		// Built through a controller rather than Support.launch so that walletPage can later pause
		// and resume the same activity.
		walletPage = Robolectric.buildActivity(NewPageActivity.class, intent).setup();
		// The amount shows "--" until the reply is applied, so the test waits for the wallet
		// request and for the placeholder to go.
		Support.waitUntil(() -> Support.called(server, "/flow/v1_0/user/getMyWallet")
				&& !"--".equals(text(walletPage.get(), R.id.tv_wallet_amount)));
		return walletPage.get();
	}

	/** Clicks and waits until the click has started an activity (some look something up first). */
	private static Intent clickAndWait(Activity a, int id) {
		a.findViewById(id).performClick();
		// A one-element array lets the lambda keep the intent; getNextStartedActivity hands each
		// started intent out once, so it can't be asked for again.
		Intent[] next = new Intent[1];
		// Polls until an activity has started; waitUntil gives up with an AssertionError after 15
		// seconds.
		Support.waitUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	private static String text(Activity a, int id) {
		return ((android.widget.TextView) a.findViewById(id)).getText().toString();
	}

	/** The texts of a list row as its adapter draws it, space-separated. */
	private static String row(ListView list, int position) {
		// Passing a null convertView makes the adapter build and bind a fresh row, whether or not
		// the ListView has laid that row out.
		View v = list.getAdapter().getView(position, null, list);
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// Unlike Support.visibleText, this ignores visibility and keeps empty texts, each followed
		// by one space.
		if (v instanceof android.widget.TextView) {
			sb.append(((android.widget.TextView) v).getText()).append(' ');
		} else if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				collect(((android.view.ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static String toast() {
		// Idling first runs the click's posted work, so a toast it shows is the latest one.
		shadowOf(getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void balanceAndIncomeShown() {
		// Balance 20 plus the 18.5 income gives the 38.5 shown, so addIncome raises the balance as
		// well; the month total is 18.5 over 1 line.
		wallet.setBalance(user, 20);
		wallet.addIncome(user, 18.5, "订单收入");
		NewPageActivity page = openWallet();
		assertEquals("38.5", text(page, R.id.tv_wallet_amount));
		assertEquals("18.5", text(page, R.id.tv_wallet_income_month));
		assertEquals("1", text(page, R.id.tv_wallet_count_month));
	}

	@Test
	public void billListByMonthAndDay() {
		// An income of 30 and a withdrawal of 12, both today, give the two rows the bill list
		// waits for.
		wallet.addIncome(user, 30, "订单收入");
		wallet.addLine(user, WalletApi.WITHDRAW, 12, "提现", System.currentTimeMillis());
		NewPageActivity page = openWallet();
		Activity bill = Support.launch(Support.click(page, R.id.rl_bill));
		Support.waitUntil(() -> ((ListView) bill.findViewById(R.id.lv_bill)).getCount() == 2);
		String shown = Support.visibleText(bill);
		assertTrue(shown, shown.contains("+30.0元"));
		assertTrue(shown, shown.contains("-12.0元"));
		// the day row opens that day's lines
		ListView lv = bill.findViewById(R.id.lv_bill);
		// Item position 1 is the day row; clicking it fills the day list with that day's two
		// lines.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		shadowOf(getMainLooper()).idle();
		ListView day = bill.findViewById(R.id.lv_bill_day);
		assertEquals(2, day.getCount());
		String a = row(day, 0), b = row(day, 1);
		// The test does not fix the order of the two lines, so the income line is picked by its
		// label and the other is the expense.
		String income = a.contains("收入") ? a : b, expense = a.contains("收入") ? b : a;
		assertTrue(income, income.contains("+30.0"));
		assertTrue(expense, expense.contains("支出") && expense.contains("-12.0"));
	}

	@Test
	public void bindPayAccountChecksFieldsThenBinds() {
		NewPageActivity page = openWallet();
		Intent i = Support.click(page, R.id.rl_pay_account);
		ActBindAlipay bind = Support.launch(i);
		Support.waitUntil(() -> Support.called(server, "/flow/v1_0/user/getPayAccount"));
		// The button reads the bind label when getPayAccount finds no account for the user.
		assertEquals("绑定", text(bind, R.id.btn_submit));

		// Empty fields are rejected one at a time, account first and then name, each with its own
		// toast.
		Support.click(bind, R.id.btn_submit);
		assertEquals("支付宝账号不能为空", toast());
		type(bind, R.id.tv_pay_id, "rider@example.com");
		Support.click(bind, R.id.btn_submit);
		assertEquals("真实姓名不能为空", toast());

		type(bind, R.id.tv_pay_name, "王小明");
		Support.click(bind, R.id.btn_submit);
		Support.waitUntil(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
		// account(user, 1) returns the stored pair as {account, real name}.
		assertEquals("rider@example.com", wallet.account(user, 1)[0]);
		assertEquals("王小明", wallet.account(user, 1)[1]);

		// opened again, the screen shows the bound account, locked
		ActBindAlipay again = Support.launch(i);
		// Opening the same intent again looks the account up first; the button label changes only
		// once the bound account has loaded.
		Support.waitUntil(() -> "修改账户".equals(text(again, R.id.btn_submit)));
		assertEquals("rider@example.com", text(again, R.id.tv_pay_id));
		assertFalse(again.findViewById(R.id.tv_pay_id).isEnabled());
	}

	@Test
	public void withdrawChecksAmountLowersBalanceAndShowsInHistory() {
		wallet.setBalance(user, 100);
		// With a bound account, the withdraw button goes straight to ActWithDraw; the test below
		// covers the case without one.
		wallet.bind(user, 1, "rider@example.com", "王小明");
		NewPageActivity page = openWallet();
		// clickAndWait is needed because the button looks the account up before it starts a
		// screen.
		Intent i = clickAndWait(page, R.id.btn_withdraw);
		assertEquals(ActWithDraw.class.getName(), i.getComponent().getClassName());
		ActWithDraw wd = Support.launch(i);

		Support.click(wd, R.id.btn_submit);
		assertEquals("请输入提现金额", toast());
		type(wd, R.id.et_amount, "150");
		Support.click(wd, R.id.btn_submit);
		// 150 is above the balance of 100, so it is refused and no withdrawal is recorded.
		assertEquals("提现金额不能大于可提现金额", toast());
		assertTrue(wallet.withdrawalsOf(user).isEmpty());

		type(wd, R.id.et_amount, "30");
		Support.click(wd, R.id.btn_submit);
		Support.waitUntil(wd::isFinishing);
		// 100 - 30 leaves 70 on the server once the withdraw screen has finished.
		assertEquals(70.0, wallet.balance(user), 0.001);

		// back on the wallet the balance is reloaded
		walletPage.pause().resume();
		Support.waitUntil(() -> "70.0".equals(text(page, R.id.tv_wallet_amount)));

		Intent h = Support.click(page, R.id.rl_wd_history);
		assertEquals(WithdrawFragment.class.getName(), h.getStringExtra("fragmentName"));
		Activity history = Support.launch(h);
		// The history loads asynchronously, so the wait lasts until its request was made and the
		// 30.0 line is on screen.
		Support.waitUntil(() -> Support.called(server, "/flow/v1_0/user/getWDHistoryX")
				&& Support.visibleText(history).contains("30.0"));
		assertTrue(Support.visibleText(history).contains("rider@example.com"));
	}

	@Test
	public void withdrawWithoutAccountBindsFirstThenGoesOn() {
		// No account is bound here, so the withdraw button leads to the bind screen first.
		wallet.setBalance(user, 60);
		NewPageActivity page = openWallet();
		Intent i = clickAndWait(page, R.id.btn_withdraw);
		assertEquals(ActBindAlipay.class.getName(), i.getComponent().getClassName());
		ActBindAlipay bind = Support.launch(i);
		type(bind, R.id.tv_pay_id, "rider@example.com");
		type(bind, R.id.tv_pay_name, "王小明");
		Support.click(bind, R.id.btn_submit);
		Support.waitUntil(bind::isFinishing);
		assertEquals("rider@example.com", wallet.account(user, 1)[0]);

		// After binding, the bind screen starts the withdraw screen as it finishes.
		Intent next = shadowOf(bind).getNextStartedActivity();
		assertEquals(ActWithDraw.class.getName(), next.getComponent().getClassName());
		ActWithDraw wd = Support.launch(next);
		// The balance of 60 is shown with one decimal, as 60.0.
		assertEquals("可提现金额：60.0元", text(wd, R.id.tv_balance));
		assertEquals("支付宝账号：rider@example.com", text(wd, R.id.tv_zfb));
	}

	@Test
	public void incomeHistoryOfTheMonth() {
		// Two incomes of 25 and 15 give the month count of 2 and the total of 40.0.
		wallet.addIncome(user, 25, "订单 A 收入");
		wallet.addIncome(user, 15, "订单 B 收入");
		NewPageActivity page = openWallet();
		Activity history = Support.launch(Support.click(page, R.id.rl_income_history));
		Support.waitUntil(() -> Support.called(server, "/flow/v1_0/user/getWalletIRec")
				&& "2".equals(text(history, R.id.tv_count_month)));
		assertEquals("40.0", text(history, R.id.tv_income_month));
		assertTrue(Support.visibleText(history).contains("订单 A 收入"));
	}

	@Test
	public void monthBillAndReceiptsRowsOpenTheirHistories() {
		wallet.addIncome(user, 25, "订单 A 收入");
		wallet.addLine(user, WalletApi.EXPENSE, 9, "钱包发单", System.currentTimeMillis());
		NewPageActivity page = openWallet();
		Intent i = Support.click(page, R.id.rl_month_bill);
		// The month bill row opens WalletHistoryOldFragment with WHICH_BILL under KEY_WHICH; 0 is
		// the value read when the extra is absent.
		assertEquals(WalletHistoryOldFragment.WHICH_BILL, i.getIntExtra(WalletHistoryOldFragment.KEY_WHICH, 0));
		Activity bill = Support.launch(i);
		// The month bill count is 1 and its total 9.0, only the expense, although the list also
		// shows the income line.
		Support.waitUntil(() -> Support.called(server, "/flow/v1_0/user/getWalletBRec")
				&& "1".equals(text(bill, R.id.tv_count_month)));
		assertEquals("9.0", text(bill, R.id.tv_income_month));
		String shown = Support.visibleText(bill);
		assertTrue(shown, shown.contains("订单 A 收入") && shown.contains("钱包发单"));
		// The receivables row opens the same fragment with WHICH_RECEIVABLES instead.
		Intent r = Support.click(page, R.id.rl_receivables);
		assertEquals(WalletHistoryOldFragment.WHICH_RECEIVABLES, r.getIntExtra(WalletHistoryOldFragment.KEY_WHICH, 0));
	}

	@Test
	public void rechargeIsNotPaidAndBalanceStays() {
		wallet.setBalance(user, 5);
		NewPageActivity page = openWallet();
		Intent i = Support.click(page, R.id.btn_recharge);
		assertEquals(RechargeFragment.class.getName(), i.getStringExtra("fragmentName"));
		Activity recharge = Support.launch(i);
		// The amount grid is built from the recharge rules, so they must have loaded before an
		// amount can be picked.
		Support.waitUntil(() -> Support.called(server, "/flow/v1_0/user/rechargerule"));

		// no amount chosen yet
		Support.click(recharge, R.id.tv_pay_recharge);
		assertEquals("请选择或输入充值金额", toast());

		GridView grid = recharge.findViewById(R.id.grid_view_amounts);
		// Grid position 2 is the amount the charge below is checked against.
		grid.performItemClick(grid.getChildAt(2), 2, 2); // 100元
		Support.click(recharge, R.id.tv_pay_recharge);
		Support.waitUntil(() -> "支付失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		// The chosen 100 is sent in hundredths, as 10000.
		assertTrue(Pingpp.getLastCharge().contains("\"amount\":10000"));
		// One charge exists on the server but is not paid, the balance stays at 5, and the screen
		// neither finishes nor starts another activity.
		assertEquals(1, wallet.charges.size());
		assertFalse(wallet.charges.values().iterator().next().paid);
		assertEquals(5.0, wallet.balance(user), 0.001);
		assertFalse(recharge.isFinishing());
		assertNull(shadowOf(recharge).getNextStartedActivity());
	}

	@Test
	public void couponsUsableAndExpired() {
		// One day in milliseconds: 24 * 3600 * 1000 = 86,400,000.
		long day = 24L * 3600 * 1000;
		// One coupon expires 30 days from now and the other expired a day ago; both have to be
		// listed.
		wallet.addCoupon(user, "新人券", 5, "满20可用", System.currentTimeMillis() + 30 * day, 0);
		wallet.addCoupon(user, "旧券", 3, "满10可用", System.currentTimeMillis() - day, 0);
		NewPageActivity page = openWallet();
		Activity coupons = Support.launch(Support.click(page, R.id.rl_coupon));
		ListView list = coupons.findViewById(R.id.list_coupon);
		Support.waitUntil(() -> list.getCount() == 2);
		String shown = Support.visibleText(coupons);
		// The face value 5 is shown with one decimal, after the currency sign.
		assertTrue(shown, shown.contains("新人券") && shown.contains("旧券") && shown.contains("￥5.0"));
		// usable first, the expired one drawn as expired
		View usable = list.getChildAt(0);
		View expired = list.getChildAt(1);
		assertNotNull(usable);
		// Each row's background is checked by the drawable resource it was created from: the
		// usable one and the expired one differ.
		assertEquals(R.drawable.coupon_3x_v2, shadowOf(usable.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.expired_coupon_3x_v2, shadowOf(expired.getBackground()).getCreatedFromResId());
	}
}
