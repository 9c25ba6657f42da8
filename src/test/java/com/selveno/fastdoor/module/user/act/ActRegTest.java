/*
 * Runs the registration flow end to end under Robolectric against a StubServer. setUp seeds
 * PlaceTable with one named place, and tearDown clears it and stops the server. The main test
 * opens ActReg from the launcher's drawer, asks for an SMS code and reads it back from the
 * server's AccountApi area. It submits a wrong code and then the right one, fills in
 * SignupStep2Fragment, and checks the stored user, the preferences, the chained activity results
 * and a later login. The second test hands the profile page a point with no known place and
 * expects a refusal.
 */
package com.selveno.fastdoor.module.user.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PlaceTable;
import com.google.gson.JsonObject;
import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.Support;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.iteration.activity.NewPageActivity;
import com.selveno.fastdoor.iteration.fragment.SignupStep2Fragment;
import com.selveno.fastdoor.module.order.act.ActMainNew;
import com.selveno.fastdoor.module.order.actb.ChoosePlaceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountApi;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration from the courier drawer: phone and SMS code, then the profile page, then log in. */
@RunWith(RobolectricTestRunner.class)
public class ActRegTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Support.server();
		// The point matches the key_lat/key_lng the first test stores, and that test later expects
		// tv_area to show this entry's address and the user's province to be this entry's
		// province.
		PlaceTable.add("中关村大厦", "北京市海淀区中关村大街27号", "北京市", "北京市", "海淀区", 39.98, 116.31);
	}

	@After
	public void tearDown() {
		// PlaceTable is reached through static calls, so clearing it keeps this entry out of later
		// tests.
		PlaceTable.clear();
		server.stop();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void newRiderSignsUpAndLogsIn() {
		// commit() writes synchronously, so the launcher activity sees identity and location as
		// soon as it starts.
		App.pref.edit().putInt(Confige.Key.identity, 1)
				.putFloat(Confige.Key.key_lat, 39.98f).putFloat(Confige.Key.key_lng, 116.31f).commit();
		ActMainNew main = Support.launch(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
		// Opening the drawer first makes btn_reg reachable, and Support.click returns the Intent
		// the click started, which Support.launch then turns into the activity.
		Support.click(main, R.id.ib_meun);
		ActReg reg = Support.launch(Support.click(main, R.id.btn_reg));

		String phone = "13800000301";
		type(reg, R.id.et_tel, phone);
		Support.click(reg, R.id.btn_getcode);
		// The code is read only after the "code sent" toast, so the server has already recorded a
		// code for this phone.
		Support.waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		String code = server.area(AccountApi.class).lastCode(phone);
		type(reg, R.id.et_pwd, "secret1");
		// The "x" prefix makes a code that can never equal the real one, so the server rejects it
		// and the same screen must show the wrong-code toast and still accept a retry.
		type(reg, R.id.et_code, "x" + code);
		Support.click(reg, R.id.btn_next);
		Support.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		type(reg, R.id.et_code, code);
		// the reply may already be in when the click returns
		final Intent[] next = {Support.click(reg, R.id.btn_next)};
		// The one-element array lets the lambda store the Intent; when the click returned none,
		// the loop polls the next started activity until the reply launches step 2.
		Support.waitUntil(() -> next[0] != null || (next[0] = shadowOf(reg).getNextStartedActivity()) != null);

		// step 2: the profile
		NewPageActivity page = Support.launch(next[0]);
		assertTrue(page.getContentFragment() instanceof SignupStep2Fragment);
		type(page, R.id.et_nickname, "小王");
		Support.click(page, R.id.tv_gender);
		// The later check that gender is 1 depends on tapping this option of the gender dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.photo_open_camare).performClick();
		Intent placeIntent = Support.click(page, R.id.tv_area);
		ChoosePlaceActivity place = Support.launch(placeIntent);
		Support.click(place, R.id.btn_confirm);
		// Results do not pass between separately launched activities here, so the picker's result
		// code and Intent are handed to the page by hand.
		assertTrue(place.isFinishing());
		shadowOf(page).receiveResult(placeIntent, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
		Support.waitUntil(() -> true);
		assertEquals("北京市海淀区中关村大街27号", ((TextView) page.findViewById(R.id.tv_area)).getText().toString());
		type(page, R.id.et_address, "3层301");
		type(page, R.id.et_tel, "13800000399");
		Support.click(page, R.id.btn_finish);
		// A user_id above the default 0 shows that the finish request's reply has been saved.
		Support.waitUntil(() -> App.pref.getInt(Confige.Key.user_id, 0) > 0);

		JsonObject u = server.findUser("mobile", phone);
		assertEquals(u.get("user_id").getAsInt(), App.pref.getInt(Confige.Key.user_id, 0));
		assertEquals("小王", u.get("nickname").getAsString());
		assertEquals(1, u.get("gender").getAsInt());
		// The province comes from the PlaceTable entry picked above, not from anything typed.
		assertEquals("北京市", u.get("province").getAsString());
		assertEquals("3层301", u.get("address").getAsString());
		assertFalse(App.pref.contains(Confige.Key.pwd)); // the password itself is not kept
		// Closing the success dialog must finish the page, and its result, fed back to ActReg,
		// must finish that screen too.
		AlertDialog success = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(success.isShowing());
		success.findViewById(R.id.iv_close).performClick();
		assertTrue(page.isFinishing());
		shadowOf(reg).receiveResult(next[0], shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		assertTrue(reg.isFinishing());

		// Logging in with the step-1 password proves the server stored it, although the
		// preferences do not.
		assertEquals("登录成功", Support.logIn(phone, "secret1"));
	}

	@Test
	public void placeTheGeocoderCannotNameIsRefused() {
		// Starts the profile page directly, without step 1, giving it the fragment class name plus
		// mobile and pwd extras.
		NewPageActivity page = Support.launch(new Intent(RuntimeEnvironment.getApplication(), NewPageActivity.class)
				.putExtra("fragmentName", SignupStep2Fragment.class.getName())
				.putExtra("mobile", "13800000302").putExtra("pwd", "secret1"));
		Intent placeIntent = Support.click(page, R.id.tv_area);
		// a point with no known address around it
		shadowOf(page).receiveResult(placeIntent, Activity.RESULT_OK,
				new Intent().putExtra("lat", 30.0).putExtra("lng", 100.0).putExtra("addr", "无名地点"));
		// The page must answer the unknown point with the "invalid address, choose a valid one"
		// toast.
		Support.waitUntil(() -> "地址无效，请选择合法地址".equals(ShadowToast.getTextOfLatestToast()));
	}
}
