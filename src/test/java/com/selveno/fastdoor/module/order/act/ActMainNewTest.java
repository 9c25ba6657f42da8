/*
 * Starts the app through the manifest's launcher intent against a stub server. Each test checks
 * one start path: the sender side for a new user, position and city-group loading for a logged-in
 * rider, the courier side for identity 1, an order-set result after the activity is recreated, and
 * the update check. The mock location is static, so it is set before each test and cleared after
 * it, and every test sees the same coordinates.
 */
package com.selveno.fastdoor.module.order.act;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.google.gson.JsonObject;
import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.Support;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.module.order.Courier;
import com.selveno.fastdoor.module.order.frag.FragA;
import com.selveno.fastdoor.module.order.frag.FragB;
import com.umeng.update.UmengUpdateAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import stubserver.OrderApi;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The start: the manifest's launcher, as a new user and as a logged-in rider. */
@RunWith(RobolectricTestRunner.class)
public class ActMainNewTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Support.server();
		// Every start in this class reads this fixed position. The stored latitude asserted in the
		// rider test comes from here.
		LocationClient.setMockLocation(39.915, 116.404, "北京市", "东城区");
	}

	@After
	public void tearDown() {
		// Both the mock location and the server outlive the test unless they are reset here.
		// Leaving them would leak into the next test class.
		LocationClient.clearMockLocation();
		server.stop();
	}

	/**
	 * Resolving the launcher from the package manager checks which activity the manifest declares
	 * as the entry point, instead of naming ActMainNew directly.
	 */
	private ActMainNew start() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return Support.launch(launch);
	}

	@Test
	public void newUserSeesTheSenderSide() {
		ActMainNew main = start();
		// The nearby-courier request shows the sender screen has loaded, so the fragment and text
		// checks below run on a settled screen.
		Support.waitUntil(() -> Support.called(server, "/flow/v1_0/user/getNearbyCourier"));
		assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof FragB);
		assertTrue(Support.visibleText(main).contains("立即发单"));
		// not logged in: the position is not reported
		assertFalse(Support.called(server, "/flow/v1_0/user/geoUpdate"));
	}

	@Test
	public void loggedInRiderReportsPositionAndLoadsCityGroup() {
		Support.loggedIn(server, "13800000011");
		// A stored city and district come before start, so the app has a city to look up the group
		// list with.
		App.pref.edit().putString(Confige.Key.city, "北京市").putString(Confige.Key.district, "东城区").commit();
		start();
		// Both conditions must hold: the position report, and a positive group id written back to
		// preferences. The group id is the later of the two results.
		Support.waitUntil(() -> Support.called(server, "/flow/v1_0/user/geoUpdate")
				&& App.pref.getInt(Confige.Key.group_id, 0) > 0);
		assertTrue(Support.called(server, "/flow/v1_0/group/getGroupList"));
		// The mock latitude 39.915 is stored as a float, so it is compared within 0.001.
		assertEquals(39.915f, App.pref.getFloat(Confige.Key.key_lat, 0), 0.001f);
	}

	@Test
	public void identityOneShowsTheCourierSide() {
		// Identity is read at start, so it is written before launch. The value 1 selects FragA
		// instead of the default FragB.
		App.pref.edit().putInt(Confige.Key.identity, 1).commit();
		ActMainNew main = start();
		assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof FragA);
	}

	@Test
	public void aGrabbedSetsDetailAnsweringAfterRecreationLeavesTheShownHall() {
		Courier.loggedIn(server, "13800000012");
		Courier.order(server, "一号店");
		// Two empty orders make one order-set row. Next to the single order above, the hall then
		// shows two rows, with the set at row 1.
		server.area(OrderApi.class).addOrderSet(Arrays.asList(new JsonObject(), new JsonObject()));
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// A controller is used instead of Support.launch because the test needs recreate() on the
		// same activity.
		ActivityController<ActMainNew> c = Robolectric.buildActivity(ActMainNew.class, launch).setup();
		c.recreate(); // e.g. turned while the set's detail (row 1) was open
		// Letting the looper run 2.5 s gives the recreated activity time to reload the hall.
		ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
		ListView lv = Courier.orders(c.get());
		Support.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		// Request code 113 with index 1 delivers a grabbed result for the set at row 1 straight to
		// the recreated activity. Only that row must go: one row stays, and its button still reads
		// as grabbable.
		c.get().onActivityResult(113, Activity.RESULT_OK, new Intent().putExtra("index", 1));
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("抢单", ((TextView) Courier.row(lv, 0).findViewById(R.id.tv_grab)).getText().toString());
	}

	@Test
	public void startAsksUmengForASilentUpdate() {
		// the program's only update check; the upgrade package has no caller
		int before = UmengUpdateAgent.getSilentUpdateCalls();
		start();
		assertEquals(before + 1, UmengUpdateAgent.getSilentUpdateCalls());
	}
}
