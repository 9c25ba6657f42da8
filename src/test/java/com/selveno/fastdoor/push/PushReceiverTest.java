/*
 * Feeds push messages to the app's receiver and checks what comes out. setUp logs a user in, fixes
 * the location, records every sound MediaPlayer is given and launches the app so push is set up.
 * push() builds a JSON payload whose timestamp is backdated by ageSeconds, broadcasts it as action
 * 10001 and idles the main looper so the receiver has finished. The table test checks, per code
 * and order type, the ringtone, the title of notification 100, the tap Intent's screen and extras,
 * and the detail request that screen sends. The other test checks the age cutoff and that action
 * 10002 raises nothing.
 */
package com.selveno.fastdoor.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.Support;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.module.order.act.ActMainNew;
import com.selveno.fastdoor.module.order.act.ActOrderDetail;
import com.selveno.fastdoor.module.order.act.ActOrderDetailB;
import com.selveno.fastdoor.module.order.act.ActOrderDetailNew;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import stubserver.Call;
import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Getui pass-through messages: the receiver raises a notification whose tap opens the order. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

	private StubServer server;
	private Context app;
	private NotificationManager manager;
	private ShadowNotificationManager notifications;
	/** What the players were given to play. */
	private final List<DataSource> played = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		server = Support.server();
		// LocationClient reports this fixed point instead of the device's last known one; the
		// setting is static, so tearDown clears it.
		LocationClient.setMockLocation(39.915, 116.404, "北京市", "东城区");
		Support.loggedIn(server, "13800000021");
		App.pref.edit().putInt(Confige.Key.identity, 1).commit();
		app = RuntimeEnvironment.getApplication();
		manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		notifications = shadowOf(manager);
		// Every data source a player is prepared with lands in played; the info gives 1000 ms of
		// duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			played.add(ds);
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
		// the program's start: the launcher sets up push
		Support.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	@After
	public void tearDown() {
		LocationClient.clearMockLocation();
		server.stop();
	}

	/** What the push service does with a pass-through message: it hands it to the app's receiver. */
	private void push(String code, long ageSeconds, int type) {
		// The timestamp is in seconds: now minus ageSeconds, so an age of 300 makes a message
		// exactly five minutes old.
		String json = "{\"code\":\"" + code + "\",\"timestamp\":" + (System.currentTimeMillis() / 1000 - ageSeconds)
				+ ",\"body\":\"订单 FD7 " + code + "\",\"order_id\":\"FD7\",\"ship_id\":7,\"order_set_id\":3,\"type\":" + type + "}";
		// The action and package aim the broadcast at the app's own receiver; payload holds the
		// JSON bytes in the platform's default charset.
		Intent i = new Intent("com.igexin.sdk.action.fastdoor");
		i.setPackage(app.getPackageName());
		i.putExtra("action", 10001);
		i.putExtra("payload", json.getBytes());
		app.sendBroadcast(i);
		// Runs the receiver and whatever it posts before the caller asserts.
		shadowOf(getMainLooper()).idle();
	}

	private static String title(Notification n, Context c) {
		// contentView is a RemoteViews, and applying it inflates the custom layout so its title
		// TextView can be read.
		View v = n.contentView.apply(c, null);
		return ((TextView) v.findViewById(R.id.tv_custom_title)).getText().toString();
	}

	/**
	 * True when any recorded server call hit path with param equal to value; a missing param
	 * counts as "".
	 */
	private boolean asked(String path, String param, String value) {
		for (Call c : server.calls) {
			if (c.path.equals(path) && value.equals(c.param(param, ""))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void eachCodeRaisesItsNotificationAndTheTapOpensItsScreen() {
		// code, order type, title, screen, detail "type" extra, "pai" extra, sound
		Object[][] table = {
				{"P001", 0, "派单通知", ActOrderDetail.class, "p", null, R.raw.paidan},
				{"P002", 0, "新订单通知", ActOrderDetail.class, "g", null, R.raw.neworder},
				{"P002", 1, "新订单通知", ActOrderDetailNew.class, "g", null, R.raw.neworder},
				{"P008", 0, "新订单通知", ActOrderDetail.class, "g", null, R.raw.neworder},
				{"P003", 0, "订单取消", ActOrderDetail.class, "cancle", null, R.raw.cancel},
				{"P004", 0, "抢单信息", ActOrderDetailB.class, null, null, R.raw.qiangdan},
				{"P005", 0, "催单信息", ActOrderDetailB.class, null, null, R.raw.cuidan},
				{"P009", 0, "有新派单通知", ActOrderDetail.class, "g", "pai", R.raw.paidan},
		};
		for (Object[] row : table) {
			String code = (String) row[0];
			// Clearing notifications, recorded calls and sounds keeps each row's checks to its own
			// push.
			manager.cancelAll();
			server.calls.clear();
			played.clear();
			push(code, 10, (Integer) row[1]);
			// its ringtone, a sound of this build
			assertEquals(code, List.of(DataSource.toDataSource(app,
					Uri.parse("android.resource://" + app.getPackageName() + "/" + row[6]))), played);

			// Every handled code posts under id 100.
			Notification n = notifications.getNotification(100);
			assertNotNull(code, n);
			assertEquals(code, row[2], title(n, app));
			// The saved Intent is the one wrapped in the notification's PendingIntent, so it can
			// be launched directly.
			Intent tap = shadowOf(n.contentIntent).getSavedIntent();
			assertEquals(code, ((Class<?>) row[3]).getName(), tap.getComponent().getClassName());
			assertEquals(code, "push", tap.getStringExtra("push"));
			assertEquals(code, row[4], tap.getStringExtra("type"));
			assertEquals(code, row[5], tap.getStringExtra("pai"));

			// the screen opens on the pushed order (or order set)
			Activity screen = Support.launch(tap);
			// The opened screen decides the expected request: an order-set lookup by order_set_id
			// 3 for ActOrderDetailNew, and an order_id lookup on two different paths for the
			// others.
			if (row[3] == ActOrderDetailNew.class) {
				Support.waitUntil(() -> asked("/flow/v1_0/order/getOrderSetDetail", "order_set_id", "3"));
			} else if (row[3] == ActOrderDetailB.class) {
				Support.waitUntil(() -> asked("/flow/v1_0/order/getUserOrderDetail", "order_id", "FD7"));
			} else {
				Support.waitUntil(() -> asked("/flow/v1_0/order/getOrderDetailX", "order_id", "FD7"));
			}
			screen.finish();
		}
		// a code the app does not handle raises nothing
		manager.cancelAll();
		// P006 has no handling, so id 100 stays empty.
		push("P006", 10, 0);
		assertNull(notifications.getNotification(100));
	}

	@Test
	public void messagesFiveMinutesOldAreDropped() {
		// 300 seconds old is dropped and 290 is shown, so the cutoff lies between the two ages.
		push("P001", 300, 0);
		assertNull(notifications.getNotification(100));
		push("P001", 290, 0);
		assertNotNull(notifications.getNotification(100));
		// other Getui actions (the client id, 10002) carry no order
		manager.cancelAll();
		// Action 10002 comes with no payload and must raise no notification at all.
		Intent cid = new Intent("com.igexin.sdk.action.fastdoor").setPackage(app.getPackageName()).putExtra("action", 10002);
		app.sendBroadcast(cid);
		shadowOf(getMainLooper()).idle();
		assertTrue(notifications.getAllNotifications().isEmpty());
	}
}
