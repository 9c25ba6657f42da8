/*
 * Launches ShareOrderActivity directly for a logged-in user and waits for the share text and code
 * image loaded from the stub server. It then shares to the share_wx_sns target and checks the
 * platform of the last posted share. Posted shares are read through a static method, so the test
 * compares against the count taken before the click instead of assuming the list starts empty.
 */
package com.selveno.fastdoor.module.order.act;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.selveno.fastdoor.R;
import com.selveno.fastdoor.Support;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Sharing an order: nothing in the program starts ShareOrderActivity, so the test does. */
@RunWith(RobolectricTestRunner.class)
public class ShareOrderActivityTest {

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
	public void shareInfoAndCodeImageFromTheServerAreShared() {
		Support.loggedIn(server, "13800000071");
		ShareOrderActivity share = Support.launch(new Intent(RuntimeEnvironment.getApplication(), ShareOrderActivity.class));
		TextView des = (TextView) share.findViewById(R.id.tv_des);
		// The description arrives from the server, so the wait ends once it contains 邀请码; by then
		// the code image is expected to be a decoded bitmap.
		Support.waitUntil(() -> des.getText().toString().contains("邀请码"));
		ImageView code = (ImageView) share.findViewById(R.id.iv_code);
		assertTrue(code.getDrawable() instanceof BitmapDrawable);
		assertNotNull(((BitmapDrawable) code.getDrawable()).getBitmap());

		int before = UMSocialService.getPostedShares().size();
		share.findViewById(R.id.btn_share).performClick();
		// The share button opens a dialog whose share_wx_sns entry picks the target platform.
		ShadowDialog.getLatestDialog().findViewById(R.id.share_wx_sns).performClick();
		Support.waitUntil(() -> UMSocialService.getPostedShares().size() > before);
		List<?> posted = UMSocialService.getPostedShares();
		assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ((com.umeng.socialize.bean.SocializeEntity) posted.get(posted.size() - 1)).platform);
	}
}
