/*
 * Checks that a forced update whose download fails closes its progress dialog and shows the
 * "download failed" toast. The test publishes a release on the server's UpgradeApi area, opens
 * MoreActivity and runs checkAndUpdate on it. It then waits for the tips dialog, stops file
 * serving and taps upgrade. DownService is run by hand with the Intent the activity started.
 */
package com.selveno.fastdoor.upgrade;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.selveno.fastdoor.R;
import com.selveno.fastdoor.Support;
import com.selveno.fastdoor.module.user.act.MoreActivity;
import com.selveno.fastdoor.upgrade.download.DownService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.UpgradeApi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** In-app update: nothing in the program starts AppUpgradeManager, so the test does from a screen. */
@RunWith(RobolectricTestRunner.class)
public class AppUpgradeManagerTest {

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
	public void aFailedForcedDownloadClosesItsProgressAndSaysSo() {
		UpgradeApi releases = server.area(UpgradeApi.class);
		releases.publish("v2.0.0", 2, "修复问题", 2, new byte[]{1, 2, 3}, "");
		MoreActivity a = Robolectric.buildActivity(MoreActivity.class).setup().get();
		FragmentManager fm = a.getSupportFragmentManager();
		AppUpgradeManager.create(a).checkAndUpdate(false);
		// The check runs asynchronously, so the test polls for the tips dialog by its fragment
		// tag.
		Support.waitUntil(() -> fm.findFragmentByTag("UpgradeTipsDialogFragment2") != null);
		releases.stopFiles(); // the network drops before the download
		((DialogFragment) fm.findFragmentByTag("UpgradeTipsDialogFragment2")).getDialog()
				.findViewById(R.id.btn_upgrade).performClick();
		Support.waitUntil(() -> fm.findFragmentByTag("UpgradeProgressDialog2") != null);
		// Robolectric only records started services, so the test takes the Intent and builds
		// DownService itself with flags 0 and start id 1.
		Intent download = shadowOf(a).getNextStartedService();
		Robolectric.buildService(DownService.class, download).create().startCommand(0, 1);
		// With files stopped the download fails, and the progress fragment must be removed before
		// the toast is read.
		Support.waitUntil(() -> fm.findFragmentByTag("UpgradeProgressDialog2") == null);
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
	}
}
