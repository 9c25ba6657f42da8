/*
 * Drives the sender-side main screen through city choice, using a stub server and a mock location.
 * Each test launches the app, reaches the city chooser page and picks a tile with choose. One test
 * reaches the chooser through the dialog raised for the located city, the other through the
 * title's city label. Both then check the stored preferences and the label text. setUp logs in and
 * stores identity 0 before any launch, and tearDown clears the static mock location and stops the
 * server.
 */
package com.selveno.fastdoor.module.order.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.Support;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.iteration.activity.NewPageActivity;
import com.selveno.fastdoor.iteration.fragment.CityChooseFragment;
import com.selveno.fastdoor.module.order.Courier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.Set;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** City choice: ActMainNew's dialog when the located city has no service, and the title's city label. */
@RunWith(RobolectricTestRunner.class)
public class CityChoiceTest {

	/**
	 * Stub server, created fresh in setUp for each test and stopped in tearDown.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Support.server();
		// Runs before any test launches an activity, so the login and the identity value are
		// already stored when the main screen starts.
		Courier.loggedIn(server, "13800000501");
		// the sender side shows the city label
		App.pref.edit().putInt(Confige.Key.identity, 0).commit();
	}

	@After
	public void tearDown() {
		// The mock location lives in static state on LocationClient, so clearing it keeps one
		// test's located city from leaking into the next test; only the first test sets one.
		LocationClient.clearMockLocation();
		server.stop();
	}

	private ActMainNew start() {
		// Resolves the app's launcher activity from the package manager rather than naming
		// ActMainNew, and the launched activity is then assigned to ActMainNew.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return Support.launch(launch);
	}

	/** Picks the city in the chooser the intent starts and hands the result back to the caller. */
	private void choose(Activity caller, Intent i, String city) {
		// Both checks fail fast, before the page is launched, if the intent targets anything but
		// NewPageActivity hosting CityChooseFragment by its simple class name.
		assertEquals(NewPageActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(CityChooseFragment.class.getSimpleName(), i.getStringExtra("fragmentName"));
		NewPageActivity page = Support.launch(i);
		GridView grid = (GridView) page.findViewById(R.id.gv_city);
		// The grid's adapter fills asynchronously, so the loop waits until at least one tile
		// exists.
		Support.waitUntil(() -> grid.getAdapter().getCount() > 0);
		int at = -1;
		// tiles.add returns false for text already seen, so two tiles with the same text fail the
		// test.
		Set<String> tiles = new HashSet<>();
		for (int p = 0; p < grid.getAdapter().getCount(); p++) {
			String tile = Courier.text(grid.getAdapter().getView(p, null, grid));
			assertTrue("two tiles read " + tile, tiles.add(tile));
			// This is a substring match, so if several tiles contain the city, the last one wins;
			// at stays -1 when no tile matches.
			if (tile.contains(city)) {
				at = p;
			}
		}
		// The click should make the chooser finish with a result; receiveResult then hands that
		// code and intent to the caller, as the framework would when the page closes.
		grid.performItemClick(grid.getAdapter().getView(at, null, grid), at, at);
		assertTrue(page.isFinishing());
		shadowOf(caller).receiveResult(i, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		// Runs the main-thread work posted by the result so the caller's label and preferences are
		// updated before the asserts read them.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void aCityWithoutServiceAsksForAnOpenOne() {
		// The test relies on this located city lacking service, which is what makes the main
		// screen raise the 城市选择 dialog waited for below.
		LocationClient.setMockLocation(22.53, 113.93, "深圳市", "南山区");
		ActMainNew main = start();
		Support.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("城市选择", shadowOf(dialog).getTitle().toString());
		// The positive button starts the chooser; idling the looper records that start so
		// getNextStartedActivity can return it.
		dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		choose(main, shadowOf(main).getNextStartedActivity(), "上海市");
		// Choosing a city also stores a district and a group id; the expected 浦东新区 and 2 are the
		// values the stub server gives for 上海市.
		assertEquals("上海市", App.pref.getString(Confige.Key.city, ""));
		assertEquals("浦东新区", App.pref.getString(Confige.Key.district, ""));
		assertEquals(2, App.pref.getInt(Confige.Key.group_id, 0));
		assertEquals("上海市", ((TextView) main.findViewById(R.id.tv_city_select)).getText().toString());
	}

	@Test
	public void theCityLabelOpensTheChooser() {
		ActMainNew main = start();
		// Support.click returns the intent the click started, which choose then checks and
		// launches.
		Intent i = Support.click(main, R.id.tv_city_select);
		choose(main, i, "广州市");
		assertEquals("广州市", ((TextView) main.findViewById(R.id.tv_city_select)).getText().toString());
		assertEquals("广州市", App.pref.getString(Confige.Key.city, ""));
		assertEquals(3, App.pref.getInt(Confige.Key.group_id, 0));
	}
}
