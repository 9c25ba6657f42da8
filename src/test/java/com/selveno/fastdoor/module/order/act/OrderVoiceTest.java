/*
 * Checks voice handling on the courier side against a stub server, with Robolectric's media player
 * shadow recording every data source a player is given. One test seeds an order already grabbed by
 * the logged-in user and opens the task list. It records notes by dispatching touches at the
 * hold-to-talk button while advancing the main looper's clock, then plays the kept note. The other
 * test seeds a hall order carrying a media URL. It plays that order once from the server, then
 * again after the server's files are cleared, so the second play must come from the cached copy.
 */
package com.selveno.fastdoor.module.order.act;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.google.gson.JsonObject;
import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.Support;
import com.selveno.fastdoor.confige.Confige;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.OrderApi;
import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Voice on orders, courier side: a note recorded on a task, and the sender's voice request. */
@RunWith(RobolectricTestRunner.class)
public class OrderVoiceTest {

	private StubServer server;
	/**
	 * User id returned by the login; the seeded order uses it as courier_id so the order lands in
	 * this user's tasks.
	 */
	private int me;
	/** What the media players were given to play. */
	private final List<DataSource> played = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		server = Support.server();
		LocationClient.setMockLocation(39.915, 116.404, "北京市", "东城区");
		me = Support.loggedIn(server, "13800000031");
		// Identity 1 selects the courier side, and the city preference matches the city of the
		// seeded voice-request order.
		App.pref.edit().putInt(Confige.Key.identity, 1).putString(Confige.Key.city, "北京市").commit();
		// Each player that is given a data source records it in played and is told the media lasts
		// 1000 ms with no preparation delay, so playback completes without real audio.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			played.add(ds);
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
	}

	@After
	public void tearDown() {
		LocationClient.clearMockLocation();
		server.stop();
	}

	private ActMainNew start() {
		Context app = RuntimeEnvironment.getApplication();
		return Support.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/**
	 * Builds a single-pointer event at x = 10 and the given y, stamped with the current uptime,
	 * dispatches it, and recycles it because MotionEvent objects are pooled.
	 */
	private static void touch(View v, int action, float y) {
		MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/**
	 * Moves the paused main looper's clock forward by ms and runs everything that falls due; for
	 * example, passTime(3000) between DOWN and UP makes a 3 s hold.
	 */
	private static void passTime(long ms) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void courierRecordsAVoiceNoteOnATaskAndPlaysItBack() {
		JsonObject o = new JsonObject();
		o.addProperty("status", OrderApi.GRABBED);
		o.addProperty("courier_id", me);
		o.addProperty("supplier_name", "老王面馆");
		// The stub server returns the new order's id, which the app then uses as the preference
		// key for the note's file path.
		String orderId = server.area(OrderApi.class).addOrder(o).get("order_id").getAsString();

		ActMainNew main = start();
		ActTasks tasks = Support.launch(Support.click(main, R.id.tv_mytasks));
		Support.waitUntil(() -> tasks.findViewById(R.id.lv_order_p) != null);
		ListView pending = (ListView) tasks.findViewById(R.id.lv_order_p);
		// Waits until the task list shows exactly the one seeded order.
		Support.waitUntil(() -> pending.getChildCount() == 1);
		View row = pending.getChildAt(0);
		// No note exists yet, so the row's play icon is hidden.
		assertEquals(View.GONE, row.findViewById(R.id.iv_down_talk).getVisibility());

		row.findViewById(R.id.iv_down_sound).performClick();
		// Gives the click's posted work 100 ms so the record button is visible and laid out with a
		// nonzero height before touches are sent to it.
		passTime(100);
		View button = tasks.findViewById(R.id.tv_down_sound);
		assertEquals(View.VISIBLE, button.getVisibility());
		assertTrue(button.getHeight() > 0);

		// a tap (one second or less) keeps nothing
		touch(button, MotionEvent.ACTION_DOWN, 20);
		// DOWN and UP with no looper time between them make a 0 ms hold, so nothing is stored
		// under the order id.
		touch(button, MotionEvent.ACTION_UP, 20);
		assertEquals("", App.pref.getString(orderId, ""));

		// a hold the system cancels keeps nothing, not even once the 61 s limit has passed
		touch(button, MotionEvent.ACTION_DOWN, 20);
		passTime(3000);
		// CANCEL rather than UP closes the overlay at once; the later 61 s of idle time checks
		// that no pending timer still saves the note.
		touch(button, MotionEvent.ACTION_CANCEL, 20);
		assertEquals(View.GONE, tasks.findViewById(R.id.rl_record_sound_dialog).getVisibility());
		passTime(61000);
		assertEquals("", App.pref.getString(orderId, ""));

		// hold: the overlay shows while recording; release after 3 s keeps the note for the order
		touch(button, MotionEvent.ACTION_DOWN, 20);
		assertEquals(View.VISIBLE, tasks.findViewById(R.id.rl_record_sound_dialog).getVisibility());
		passTime(3000);
		// Released after 3000 ms, past the one-second tap limit, so the recorded file's path is
		// stored under the order id.
		touch(button, MotionEvent.ACTION_UP, 20);
		String note = App.pref.getString(orderId, "");
		// The failure message is the path itself, so a failure shows which file was missing.
		assertTrue(note, new File(note).exists());
		assertEquals(View.GONE, tasks.findViewById(R.id.rl_record_sound_dialog).getVisibility());
		assertEquals(View.GONE, button.getVisibility());

		// the row now offers the note and plays it (in communication mode, to the earpiece)
		passTime(100);
		// The row is read again from the list because its child views may have been rebuilt after
		// the note was saved.
		View talk = pending.getChildAt(0).findViewById(R.id.iv_down_talk);
		assertEquals(View.VISIBLE, talk.getVisibility());
		talk.performClick();
		// Exactly one data source, the saved file, reached a player on this tap.
		assertEquals(List.of(DataSource.toDataSource(note)), played);
		AudioManager am = (AudioManager) tasks.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(AudioManager.MODE_IN_COMMUNICATION, am.getMode());
	}

	@Test
	public void voiceRequestIsDownloadedOnceThenPlayedFromTheCache() throws Exception {
		// Bytes served at the media path; they are later compared byte for byte with the cached
		// file.
		byte[] voice = "#!AMR\n voice request".getBytes();
		server.files.put("/media/req1.amr", voice);
		String url = server.baseUrl() + "/media/req1.amr";
		JsonObject o = new JsonObject();
		o.addProperty("city", "北京市");
		o.addProperty("media_url", url);
		// An order in the user's city with a media_url, which the hall shows as a voice-request
		// row.
		server.area(OrderApi.class).addOrder(o);

		ActMainNew main = start();
		// Runs 2600 ms of scheduled main-thread work before waiting for the getMOrderList call
		// that fills the hall.
		passTime(2600);
		Support.waitUntil(() -> Support.called(server, "/flow/v1_0/order/getMOrderList"));
		ListView hall = (ListView) main.findViewById(R.id.lv_order);
		Support.waitUntil(() -> hall.getChildCount() == 1);
		View request = hall.getChildAt(0).findViewById(R.id.layout_call_info_request_view);
		assertEquals(View.VISIBLE, request.getVisibility());

		request.performClick();
		Support.waitUntil(() -> !played.isEmpty());
		// The downloaded file's local path is kept in preferences under the media URL.
		String cached = App.pref.getString(url, "");
		assertArrayEquals(voice, Files.readAllBytes(new File(cached).toPath()));
		assertEquals(List.of(DataSource.toDataSource(cached)), played);

		// the second play needs no server
		server.files.clear();
		// With the server's files cleared just above, a second download would find nothing, so any
		// play of the cached path must come from the stored copy; played is emptied so that only
		// this tap counts.
		played.clear();
		request.performClick();
		// Uses idle rather than waitUntil, so the second play must happen within already queued
		// main-thread work, with no network round trip.
		shadowOf(getMainLooper()).idle();
		assertEquals(List.of(DataSource.toDataSource(cached)), played);
	}
}
