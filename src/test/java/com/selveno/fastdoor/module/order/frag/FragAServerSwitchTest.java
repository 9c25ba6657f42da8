/*
 * Opens the courier drawer, long-presses the version row and confirms the dialog. It then checks
 * that the stored base URL, NetHelper.getFullUrl and ApiHttpClient.getAbsoluteApiUrl all switch to
 * the gray host, so each builder yields the gray host followed by the login path.
 */
package com.selveno.fastdoor.module.order.frag;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.Support;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.iteration.net.NetHelper;
import com.selveno.fastdoor.iteration.net_new.ApiHttpClient;
import com.selveno.fastdoor.module.order.act.ActMainNew;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** The courier drawer's hidden server switch (long press on the version row). */
@RunWith(RobolectricTestRunner.class)
public class FragAServerSwitchTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Support.server();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void longPressOnVersionMovesEveryRequestToTheGrayHost() {
		// Identity 1 must be stored before launch so the main screen opens with the drawer that
		// holds the version row.
		App.pref.edit().putInt(Confige.Key.identity, 1).commit();
		ActMainNew main = Support.launch(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
		Support.click(main, R.id.ib_meun);
		main.findViewById(R.id.rl_version).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.alert_btn).performClick();

		// Expected host written by the switch; each builder's result should be this host followed
		// by Confige.login.
		String gray = "http://gray.api.example";
		assertEquals(gray, App.pref.getString(Confige.Key.url, ""));
		assertEquals(gray + Confige.login, NetHelper.getFullUrl(Confige.login));
		assertEquals(gray + Confige.login, ApiHttpClient.getAbsoluteApiUrl(Confige.login));
	}
}
