/*
 * Checks the wallet summary screen against stub wallet lines. One income line is dated two months
 * back and one is dated now, so the screen has to tell the month's total apart from the running
 * totals.
 */
package com.selveno.fastdoor.module.order.act;

import android.content.Intent;
import android.widget.TextView;

import com.selveno.fastdoor.R;
import com.selveno.fastdoor.Support;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import stubserver.WalletApi;

import static org.junit.Assert.assertEquals;

/** The wallet summary (ActBill): balance, this month's and the cumulative figures. */
@RunWith(RobolectricTestRunner.class)
public class ActBillTest {

	private StubServer server;
	private int me;

	@Before
	public void setUp() throws Exception {
		server = Support.server();
		me = Support.loggedIn(server, "13800000501");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static String text(ActBill a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void cumulativeIncomeCountsEveryMonth() {
		WalletApi wallet = server.area(WalletApi.class);
		// The 62-day offset is over 31 days, so this line falls in an earlier calendar month. The
		// L suffix keeps the product in long: 62*24*3600*1000 = 5,356,800,000 ms, which is more
		// than int can hold.
		wallet.addLine(me, WalletApi.INCOME, 20, "订单收入", System.currentTimeMillis() - 62L * 24 * 3600 * 1000);
		wallet.addIncome(me, 10, "订单收入");
		ActBill bill = Support.launch(new Intent(RuntimeEnvironment.getApplication(), ActBill.class));
		// The balance is 20 + 10 = 30.0 once both lines are loaded. Only after that are the other
		// fields checked: month 10.0, cumulative 30.0 and a count of 2.
		Support.waitUntil(() -> "30.0".equals(text(bill, R.id.tv_amount)));
		assertEquals("30.0", text(bill, R.id.tv_income_sum));
		assertEquals("10.0", text(bill, R.id.tv_income_month));
		assertEquals("2", text(bill, R.id.tv_count_sum));
	}
}
