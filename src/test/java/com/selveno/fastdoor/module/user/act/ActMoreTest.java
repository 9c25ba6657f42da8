/*
 * Checks the settings screen opened from the courier drawer: logging out, changing the password,
 * and the version, tutorial and voice sample rows. Tests log in through Support, launch the main
 * screen with identity 1 and follow the intents that Support.click returns. They then assert on
 * the stub's sessions and calls, App.pref, toasts and Robolectric's shadow MediaPlayer. The logout
 * test passes the settings screen's result back to the main screen by hand, and the bottom bar is
 * checked only after that.
 */
package com.selveno.fastdoor.module.user.act;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.Support;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.module.order.act.ActMainNew;
import com.selveno.fastdoor.module.order.act.ActTeach;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen ("更多") reached from the courier drawer: log out, change password, settings. */
@RunWith(RobolectricTestRunner.class)
public class ActMoreTest {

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
		App.pref.edit().putInt(Confige.Key.identity, 1).commit();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return Support.launch(launch);
	}

	@Test
	public void logoutClearsTheLoginAndTellsFragA() {
		server.area(stubserver.AccountApi.class).addUser("13800000201", "secret1");
		// Logging in before the main screen launches means it starts up already logged in.
		assertEquals("登录成功", Support.logIn("13800000201", "secret1"));
		ActMainNew main = courierSide();
		Intent moreIntent = Support.click(main, R.id.rl_more);
		ActMore more = Support.launch(moreIntent);
		Support.click(more, R.id.tv_logout);
		Support.waitUntil(more::isFinishing);

		assertTrue(Support.called(server, "/flow/v1_0/user/logout"));
		// After logout the stub must hold no session, and the user id and mobile keys must be gone
		// from App.pref.
		assertTrue(server.sessions.isEmpty());
		assertFalse(App.pref.contains(Confige.Key.user_id));
		assertFalse(App.pref.contains(Confige.Key.mobile));
		// The default "x" tells a stored empty string from a missing key, so this passes only if
		// cookieid is present and empty.
		assertEquals("", App.pref.getString("cookieid", "x"));

		// the result goes to ActMainNew, which hands it to FragA's REQUEST_CODE_MORE branch
		shadowOf(main).receiveResult(moreIntent, shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
		assertEquals("注册新用户", ((TextView) main.findViewById(R.id.tv_sign)).getText().toString());
		// Once the result has been handled, the bottom bar is back to its logged-out text, and
		// tapping it opens ActReg.
		Intent reg = Support.click(main, R.id.tv_sign);
		assertEquals(ActReg.class.getName(), reg.getComponent().getClassName());
	}

	@Test
	public void changedPasswordLogsInAndTheOldOneNoLonger() {
		Support.loggedIn(server, "13800000202");
		ActMore more = Support.launch(Support.click(courierSide(), R.id.rl_more));
		ActSetPsd set = Support.launch(Support.click(more, R.id.rl_setpsd));
		((EditText) set.findViewById(R.id.et_pwd)).setText("newpass1");
		((EditText) set.findViewById(R.id.et_pwd2)).setText("newpass2");
		// The first confirm has two different entries and must be refused on the screen with a
		// toast; only the second, with both fields equal, sends the change.
		Support.click(set, R.id.btn_confirm);
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		((EditText) set.findViewById(R.id.et_pwd2)).setText("newpass1");
		Support.click(set, R.id.btn_confirm);
		Support.waitUntil(set::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

		// After the change the old password is refused and the new one is accepted.
		assertEquals("手机号或密码错误", Support.logIn("13800000202", "secret1"));
		assertEquals("登录成功", Support.logIn("13800000202", "newpass1"));
	}

	@Test
	public void settingsShowVersionTutorialAndPlayTheVoiceSample() throws Exception {
		ActMore more = Support.launch(Support.click(courierSide(), R.id.rl_more));
		assertEquals("1.0", ((TextView) more.findViewById(R.id.tv_version_name)).getText().toString());
		Intent teach = Support.click(more, R.id.rl_teach);
		assertEquals(ActTeach.class.getName(), teach.getComponent().getClassName());
		assertNotNull(Support.launch(teach));

		// the sample was fetched before: PlaySound keeps its local copy under the url
		String url = "http://media.example/audio_debug/sample";
		// A three-byte file is enough, because the shadow player does not decode it and only needs
		// the MediaInfo registered for its path.
		File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sample.amr");
		try (FileOutputStream out = new FileOutputStream(clip)) {
			out.write(new byte[] {1, 2, 3});
		}
		App.pref.edit().putString(url, clip.getPath()).commit();
		// MediaInfo(2000, 0) gives a 2000 ms duration and no preparation delay, so playback starts
		// at once and completes when the clock passes 2000 ms.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()),
				new ShadowMediaPlayer.MediaInfo(2000, 0));
		// A one-element array lets the create listener hand back the shadow of the player the
		// screen builds.
		final ShadowMediaPlayer[] played = new ShadowMediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((MediaPlayer p, ShadowMediaPlayer s) -> played[0] = s);

		Support.click(more, R.id.layout_call_info_request_view);
		ImageView voice = (ImageView) more.findViewById(R.id.layout_call_info_request_voice_iv);
		// Right after the tap the player must be started on the cached file, not the url, and the
		// voice animation must be running.
		assertEquals(ShadowMediaPlayer.State.STARTED, played[0].getState());
		assertEquals(DataSource.toDataSource(clip.getPath()), played[0].getDataSource());
		assertTrue(((AnimationDrawable) voice.getDrawable()).isRunning());

		// 2100 ms passes the 2000 ms duration, so completion fires and the icon must be reset to
		// the still drawable, checked by its resource id.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertEquals(R.drawable.chatto_voice_playing_f3_, shadowOf(voice.getDrawable()).getCreatedFromResId());
	}
}
