/*
 * Drives the sender-side main screen under Robolectric against a StubServer. It checks which
 * couriers get map markers and where the map is centred. It checks how picking a city on the city
 * grid page moves the map and updates the saved place and group. It also covers what the drawer
 * does with and without a login. Each test seeds the stub's user records, launches the app through
 * its launch intent, and then waits on the map overlays or the server's recorded calls before
 * asserting. setUp saves a mock fix and a matching place in App.pref, and tearDown clears the mock
 * location and PlaceTable, so no test's place leaks into the next.
 */
package com.selveno.fastdoor.module.order.frag;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;
import com.google.gson.JsonObject;
import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.Support;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.iteration.activity.NewPageActivity;
import com.selveno.fastdoor.module.order.act.ActMainNew;
import com.selveno.fastdoor.module.order.act.ActPrice;
import com.selveno.fastdoor.module.user.act.ActLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.AccountApi;
import stubserver.Call;
import stubserver.SenderApi;
import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sender side's first screen: couriers on the map, city choice, the drawer. */
@RunWith(RobolectricTestRunner.class)
public class FragBTest {

	/**
	 * A fresh stub per test; its users, calls and API areas are what the assertions read.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Support.server();
		// The mock fix uses the same latitude and longitude as the saved place, and the first test
		// expects exactly these as the map target.
		LocationClient.setMockLocation(39.915, 116.404, "北京市", "东城区");
		// what the earlier run's first fix stored (ActMainNew): FragB asks for couriers there
		App.pref.edit().putString(Confige.Key.city, "北京市").putString(Confige.Key.district, "东城区")
				.putFloat(Confige.Key.key_lat, 39.915f).putFloat(Confige.Key.key_lng, 116.404f).commit();
	}

	@After
	public void tearDown() {
		LocationClient.clearMockLocation();
		// Clearing PlaceTable keeps a city added by one test out of the next test's city grid.
		PlaceTable.clear();
		server.stop();
	}

	/** A certified courier on duty whose last reported position is the given one. */
	private void courier(String phone, double lat, double lng) {
		// addUser returns the key into server.users, and the three properties are written straight
		// into that record without any request from the app.
		int id = server.area(AccountApi.class).addUser(phone, "secret1");
		server.users.get(id).addProperty("courier_status", 2);
		server.users.get(id).addProperty("geo_user_lat", lat);
		server.users.get(id).addProperty("geo_user_lng", lng);
	}

	/**
	 * Launches through the package's launch intent, so whichever activity the manifest marks as
	 * launcher is the one under test; the result is taken as ActMainNew.
	 */
	private ActMainNew start() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return Support.launch(launch);
	}

	private static BaiduMap map(Activity a) {
		return ((MapView) a.findViewById(R.id.chooseplace_bmapView)).getMap();
	}

	private static List<LatLng> markers(BaiduMap map) {
		List<LatLng> out = new ArrayList<>();
		for (Overlay o : map.getOverlays()) {
			// Every overlay's options are cast to MarkerOptions, so this helper expects the map to
			// carry markers only.
			out.add(((MarkerOptions) o.getOptions()).getPosition());
		}
		return out;
	}

	private static boolean hasMarker(BaiduMap map, double lat, double lng) {
		for (LatLng p : markers(map)) {
			// The tolerance is 1e-4 degrees on each axis: a marker at 39.92004 matches 39.92,
			// while one at 39.9202 does not.
			if (Math.abs(p.latitude - lat) < 1e-4 && Math.abs(p.longitude - lng) < 1e-4) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void mapCentresOnPositionAndMarksNearbyCouriers() {
		courier("13900000001", 39.92, 116.41);
		courier("13900000002", 39.90, 116.39);
		courier("13900000003", 31.23, 121.47); // Shanghai: not nearby
		ActMainNew main = start();
		BaiduMap map = map(main);
		// The wait stops at two overlays, and the exact count right after shows that the courier
		// at 31.23, 121.47 got no marker.
		Support.waitUntil(() -> map.getOverlays().size() >= 2);

		assertEquals(2, map.getOverlays().size());
		assertTrue(hasMarker(map, 39.92, 116.41));
		assertTrue(hasMarker(map, 39.90, 116.39));
		// A 1e-6 tolerance means the map target must be the mock and saved position itself, not a
		// nearby point.
		assertEquals(39.915, map.getMapStatus().target.latitude, 1e-6);
		assertEquals(116.404, map.getMapStatus().target.longitude, 1e-6);
	}

	@Test
	public void firstFixOfAFirstStartLoadsItsCouriers() {
		courier("13900000001", 39.92, 116.41);
		// a first start: no place saved and no fix yet
		LocationClient.clearMockLocation();
		// With neither a fix nor a saved place, the first courier request has no position, and the
		// empty overlay list asserted next shows it produced no marker.
		App.pref.edit().remove(Confige.Key.city).remove(Confige.Key.district)
				.remove(Confige.Key.key_lat).remove(Confige.Key.key_lng).commit();
		ActMainNew main = start();
		BaiduMap map = map(main);
		Support.waitUntil(() -> Support.called(server, "/flow/v1_0/user/getNearbyCourier"));
		assertEquals(0, map.getOverlays().size());

		LocationClient.setMockLocation(39.915, 116.404, "北京市", "东城区");
		// Advancing the main looper's clock by five minutes lets the location client run its next
		// scan and deliver the newly set mock fix.
		shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(5)); // the next scan
		Support.waitUntil(() -> hasMarker(map, 39.92, 116.41));
		Call last = null;
		// Walks every recorded call and keeps the last courier request, which is the one made
		// after the new fix.
		for (Call c : server.calls) {
			if (c.path.equals("/flow/v1_0/user/getNearbyCourier")) {
				last = c;
			}
		}
		assertEquals("北京市", last.param("city"));
		assertEquals(39.915, last.doubleParam("user_lat", 0), 1e-4);
	}

	@Test
	public void choosingACityMovesTheMapAndLoadsItsCouriers() {
		courier("13900000003", 31.23, 121.47);
		PlaceTable.add("上海市", "上海市", "上海市", "上海市", "黄浦区", 31.2304, 121.4737);
		ActMainNew main = start();
		// Waiting for the first courier request makes sure the initial load is done before the
		// city changes.
		Support.waitUntil(() -> Support.called(server, "/flow/v1_0/user/getNearbyCourier"));

		// Support.click returns the intent the click started; it must open NewPageActivity.
		Intent choose = Support.click(main, R.id.tv_city_select);
		assertEquals(NewPageActivity.class.getName(), choose.getComponent().getClassName());
		NewPageActivity page = Support.launch(choose);
		GridView grid = (GridView) page.findViewById(R.id.gv_city);
		Support.waitUntil(() -> grid.getAdapter().getCount() > 0);
		// Scans every grid item and keeps the index whose Group city is "上海市"; the index stays -1
		// if none matches.
		int shanghai = -1;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if ("上海市".equals(((com.selveno.fastdoor.bean.Group) grid.getAdapter().getItem(i)).getCity())) {
				shanghai = i;
			}
		}
		// performItemClick with a null view goes straight to the grid's item-click listener, which
		// must finish the page.
		grid.performItemClick(null, shanghai, shanghai);
		assertTrue(page.isFinishing());
		// The page's result is not delivered between activities automatically here, so its code
		// and intent are handed to main by hand.
		shadowOf(main).receiveResult(choose, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());

		BaiduMap map = map(main);
		Support.waitUntil(() -> hasMarker(map, 31.23, 121.47));
		assertEquals("上海市", ((TextView) main.findViewById(R.id.tv_city_select)).getText().toString());
		assertEquals("上海市", App.pref.getString(Confige.Key.city, ""));
		assertEquals("浦东新区", App.pref.getString(Confige.Key.district, ""));
		// The saved group_id must point to a SenderApi group whose city is the chosen one.
		JsonObject group = server.area(SenderApi.class).group(App.pref.getInt(Confige.Key.group_id, 0));
		assertEquals("上海市", group.get("city").getAsString());
		assertEquals(31.2304, map.getMapStatus().target.latitude, 1e-6);
		assertEquals(121.4737, map.getMapStatus().target.longitude, 1e-6);
	}

	@Test
	public void drawerShowsCourierStatusFromServer() {
		int me = Support.loggedIn(server, "13800000021");
		// Status 1 on the server record is what the drawer must show as "认证中" and store in
		// App.pref.
		server.users.get(me).addProperty("courier_status", 1);
		ActMainNew main = start();
		// Opening the drawer is what must trigger the status request checked below.
		Support.click(main, R.id.ib_meun);
		TextView flag = (TextView) main.findViewById(R.id.tv_fillin_flag);
		Support.waitUntil(() -> "认证中".equals(flag.getText().toString()));
		assertEquals(1, App.pref.getInt(Confige.Key.courier_status, 0));
		assertTrue(Support.called(server, "/flow/v1_0/courier/status"));
	}

	@Test
	public void drawerWithoutLoginAsksNoStatus() {
		ActMainNew main = start();
		Support.click(main, R.id.ib_meun);
		// Without a login the status flag stays hidden, the price row leads to ActLogin, and no
		// status request reaches the server.
		assertFalse(main.findViewById(R.id.tv_fillin_flag).isShown());
		Intent price = Support.click(main, R.id.rl_price);
		assertEquals(ActLogin.class.getName(), price.getComponent().getClassName());
		assertFalse(Support.called(server, "/flow/v1_0/courier/status"));
	}

	@Test
	public void priceRulesShowTheCityGroupsPage() {
		Support.loggedIn(server, "13800000022");
		// group_id 3 is what the price page must put into its URL's query string.
		App.pref.edit().putInt(Confige.Key.group_id, 3).commit();
		ActMainNew main = start();
		Support.click(main, R.id.ib_meun);
		Intent price = Support.click(main, R.id.rl_price);
		assertEquals(ActPrice.class.getName(), price.getComponent().getClassName());
		ActPrice page = Support.launch(price);
		android.webkit.WebView wb = (android.webkit.WebView) page.findViewById(R.id.wb);
		assertEquals(server.baseUrl() + "/flow/view/pricerule?group_id=3", shadowOf(wb).getLastLoadedUrl());
		// The page is fetched from the stub itself, because the shadow WebView only records the
		// last URL; the html is also the assertion message, so a failure prints the page.
		String html = Support.get(shadowOf(wb).getLastLoadedUrl());
		assertTrue(html, html.contains("城市：广州市") && html.contains("起步价：8元（3公里内）")
				&& html.contains("超出3公里：每公里加2元"));
	}
}
