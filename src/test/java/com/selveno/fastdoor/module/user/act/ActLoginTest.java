/*
 * Exercises logging in on the courier side. It covers the drawer's login button, the login
 * screen's own input checks and the server's refusal. It also covers a password reset that sends a
 * new password, and logging in after the main screen was closed and reopened. Tests seed the
 * AccountApi and OrderApi stubs and then type into the login screen or call Support.logIn. They
 * then read App.pref, toasts and the main screen's texts. The drawer test relies on a successful
 * login reaching the still-open main screen, which updates its bottom bar and task count without
 * being relaunched.
 */
package com.selveno.fastdoor.module.user.act;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.google.gson.JsonObject;
import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.Support;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.module.order.act.ActMainNew;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountApi;
import stubserver.OrderApi;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Logging in from the courier drawer, the login screen's checks, and the forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class ActLoginTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Support.server();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static ActMainNew courierSide() {
		// identity 1 is saved before launch, and the tests here expect the courier-side views that
		// follow from it.
		App.pref.edit().putInt(Confige.Key.identity, 1).commit();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return Support.launch(launch);
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void drawerLoginStoresTheRiderAndShowsHim() {
		int id = server.area(AccountApi.class).addUser("13800000101", "secret1");
		// Both orders are GRABBED and carry this courier's id, which is what the task count of 2
		// below is matched against.
		for (int n = 0; n < 2; n++) { // the rider holds two open tasks
			JsonObject task = new JsonObject();
			task.addProperty("status", OrderApi.GRABBED);
			task.addProperty("courier_id", id);
			server.area(OrderApi.class).addOrder(task);
		}
		ActMainNew main = courierSide();
		assertEquals("注册新用户", text(main, R.id.tv_sign));
		Support.click(main, R.id.ib_meun);
		Intent i = Support.click(main, R.id.btn_login);
		assertEquals(ActLogin.class.getName(), i.getComponent().getClassName());

		ActLogin login = Support.launch(i);
		((EditText) login.findViewById(R.id.et_tel)).setText("13800000101");
		((EditText) login.findViewById(R.id.et_pwd)).setText("secret1");
		Support.click(login, R.id.btn_login);
		// The login screen finishes itself once the request succeeds, so waiting on isFinishing
		// waits out the request.
		Support.waitUntil(login::isFinishing);

		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(id, App.pref.getInt(Confige.Key.user_id, 0));
		assertEquals("13800000101", App.pref.getString(Confige.Key.mobile, ""));
		assertFalse(App.pref.contains(Confige.Key.pwd)); // the password itself is not kept
		assertEquals(server.users.get(id).get("invite_code").getAsString(),
				App.pref.getString(Confige.Key.invite_code, ""));
		// The session cookie is kept under the key "cookieid" and must begin with
		// "QFUSERSESSION=".
		assertTrue(App.pref.getString("cookieid", "").startsWith("QFUSERSESSION="));
		// the login broadcast reached FragA: its bottom bar now asks the rider to get certified
		assertEquals("去认证", text(main, R.id.tv_sign));
		// The two GRABBED orders show up both as the stored count and in the label "我的任务(2)".
		assertEquals(2, App.pref.getInt(Confige.Key.count, 0));
		assertEquals("我的任务(2)", text(main, R.id.tv_mytasks));
		// the drawer shows the logged-in rider
		Support.click(main, R.id.ib_meun);
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_logined).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.ll_unlogin).getVisibility());
		assertEquals("13800000101", text(main, R.id.tv_tel));
	}

	@Test
	public void screenChecksAndServerRefusal() {
		server.area(AccountApi.class).addUser("13800000102", "secret1");
		// Support.logIn returns the message the login screen showed; the empty phone and the
		// five-character password are both refused on the screen, so no login request reaches the
		// server.
		assertEquals("手机号不能为空", Support.logIn("", "secret1"));
		assertEquals("密码太短了，最少6位", Support.logIn("13800000102", "12345"));
		assertFalse(Support.called(server, "/flow/v1_1/user/login"));

		// A wrong password does reach the server, and its refusal leaves user_id unset, read here
		// as the default 0.
		assertEquals("手机号或密码错误", Support.logIn("13800000102", "wrong-1"));
		assertEquals(0, App.pref.getInt(Confige.Key.user_id, 0));
	}

	@Test
	public void forgottenPasswordIsSentAndLogsIn() {
		server.area(AccountApi.class).addUser("13800000103", "secret1");
		// Opened directly with an explicit intent, without going through the main screen.
		ActLogin login = Support.launch(new Intent(RuntimeEnvironment.getApplication(), ActLogin.class));
		ActFindPsd find = Support.launch(Support.click(login, R.id.tv_findpsd));
		((EditText) find.findViewById(R.id.et_tel)).setText("13800000103");
		Support.click(find, R.id.btn_confirm);
		Support.waitUntil(find::isFinishing);
		assertEquals("密码发送成功", ShadowToast.getTextOfLatestToast());

		// lastMessage returns what the stub sent to that phone, which then serves as the new
		// password; after the reset the old one is refused.
		String sent = server.area(AccountApi.class).lastMessage("13800000103");
		assertEquals("手机号或密码错误", Support.logIn("13800000103", "secret1"));
		assertEquals("登录成功", Support.logIn("13800000103", sent));
	}

	@Test
	public void loginAfterReopeningReportsCityAndPosition() {
		server.area(AccountApi.class).addUser("13800000105", "secret1");
		LocationClient.setMockLocation(39.915, 116.404, "北京市", "东城区");
		App.activityList.clear(); // a new process
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// left with Back, then opened again in the same process
		Robolectric.buildActivity(ActMainNew.class, launch).setup().pause().stop().destroy();
		Support.launch(launch);
		assertEquals("登录成功", Support.logIn("13800000105", "secret1"));
		// Both requests are waited for rather than asserted at once, since they follow the login
		// asynchronously.
		Support.waitUntil(() -> Support.called(server, "/flow/v1_0/group/getGroupList")
				&& Support.called(server, "/flow/v1_0/user/geoUpdate"));
		// Cleared inside the test, since this class's tearDown only stops the server.
		LocationClient.clearMockLocation();
	}
}
