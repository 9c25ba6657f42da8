/*
 * Walks the courier certification screen through its whole flow. The service area is chosen on
 * three linked wheels filled from the server, then identity details are typed and two photos are
 * picked through the gallery. Skills are chosen on a separate page before the submit, after which
 * the stored user, uploads and prefs are checked. The wheel requests run as AsyncTasks, and
 * ShadowPausedAsyncTask.overrideExecutor collects their runnables in a held list, so the test
 * decides when each one reaches the server and can make answers arrive out of order or while
 * another page is open. Gallery, skill page and completion results are delivered to the screen by
 * hand with receiveResult.
 */
package com.selveno.fastdoor.module.user.act;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.Support;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.iteration.activity.NewPageActivity;
import com.selveno.fastdoor.module.order.act.ActMainNew;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import kankan.wheel.widget.WheelView;

import stubserver.AccountApi;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Courier certification from FragA's "去认证": place, identity, photos, skills, then the submit. */
@RunWith(RobolectricTestRunner.class)
public class ActRegOneTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Support.server();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Taps the photo frame, picks the gallery, and gives back the picture as the system would. */
	private static void pickPhoto(Activity a, int frame, File png) {
		// The dialog's gallery button must start an ACTION_GET_CONTENT intent. The file's URI goes
		// back as RESULT_OK, and the frame's switch to FIT_XY is how the helper knows the picture
		// was loaded.
		Support.click(a, frame);
		ShadowDialog.getLatestDialog().findViewById(R.id.photo_open_galerry).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		ImageView v = (ImageView) a.findViewById(frame);
		Support.waitUntil(() -> v.getScaleType() == ImageView.ScaleType.FIT_XY);
	}

	/** Drags the wheel up until its last entry is the current one. */
	private static void toLast(View wheel) {
		// All three events are stamped at time 0 and make one 1000-pixel upward drag, from y=1000
		// to y=0; whether the wheel ended on its last entry is checked by the texts asserted
		// afterwards.
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 1000, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** Lets the held request go to the server. */
	private static void release(List<Runnable> held, int i) {
		// Removing by index shifts the later entries down, and the runnable then runs on its own
		// thread, off the main looper.
		new Thread(held.remove(i)).start();
	}

	private static String firstEntry(WheelView wheel) {
		// Entry 0 shows which city's districts are loaded, for example "福田区" once the 深圳市 list has
		// arrived.
		return String.valueOf(wheel.getViewAdapter().getItemText(0));
	}

	@Test
	public void riderSubmitsCertificationWithPhotosAndSkills() throws Exception {
		int id = Support.loggedIn(server, "13800000401");
		App.pref.edit().putInt(Confige.Key.identity, 1).commit();
		ActMainNew main = Support.launch(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
		assertEquals("去认证", ((TextView) main.findViewById(R.id.tv_sign)).getText().toString());
		ActRegOne one = Support.launch(Support.click(main, R.id.rl_part2));

		// service area: the three wheels come from the server; 广东省, then 深圳市 before the
		// districts of 广州市 came back (requests wait in held until released), then 南山区
		Support.click(one, R.id.tv_city);
		// The province list must arrive from the server before the dialog shows, hence the wait
		// rather than a direct read.
		Support.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		Dialog wheels = ShadowAlertDialog.getLatestAlertDialog();
		WheelView district = (WheelView) wheels.findViewById(R.id.id_district);
		List<Runnable> held = new ArrayList<>();
		// From here on, every AsyncTask is added to held instead of running.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		toLast(wheels.findViewById(R.id.id_province));
		// Releasing the province's city request fills the city wheel, which queues a district
		// request for the first city, 广州市; the size-1 wait catches that request.
		release(held, 0);
		Support.waitUntil(() -> held.size() == 1);
		// Picking the last city queues the 深圳市 district request at index 1, behind the unanswered
		// 广州市 one at index 0, and only index 1 is released.
		toLast(wheels.findViewById(R.id.id_city));
		release(held, 1);
		Support.waitUntil(() -> firstEntry(district).equals("福田区"));
		// Tasks run normally again, but held still keeps the 广州市 request.
		ShadowPausedAsyncTask.overrideExecutor(null);
		toLast(district);
		wheels.findViewById(R.id.btn_confirm).performClick();
		// Confirm joins province, city and district into one string.
		assertEquals("广东省深圳市南山区", ((TextView) one.findViewById(R.id.tv_city)).getText().toString());
		type(one, R.id.et_name, "阿依古丽 买买提");
		type(one, R.id.et_idcard, "110105199001011234");
		type(one, R.id.et_name_ji, "王大明");
		type(one, R.id.et_tel_ji, "13800000499");

		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.png");
		// A 40×30 RGB PNG written with ImageIO gives the picker a real image file, and both frames
		// reuse it.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
		pickPhoto(one, R.id.img_card_id, png);
		pickPhoto(one, R.id.img_card_name, png);

		// skills: the list for the chosen place, two ticked
		Intent skillIntent = Support.click(one, R.id.btn_next);
		NewPageActivity skills = Support.launch(skillIntent);
		ListView list = (ListView) skills.findViewById(R.id.listView_skill);
		Support.waitUntil(() -> list.getAdapter() != null);
		// the districts of 广州市 come back late, while the skills are open
		release(held, 0);
		Support.waitUntil(() -> firstEntry(district).equals("越秀区"));
		// getView builds a row outside the ListView, and clicking its first two children must lead
		// the server to record skills [1,2].
		ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
		row.getChildAt(0).performClick();
		row.getChildAt(1).performClick();
		Support.click(skills, R.id.btn_submit);
		assertTrue(skills.isFinishing());
		shadowOf(one).receiveResult(skillIntent, shadowOf(skills).getResultCode(), shadowOf(skills).getResultIntent());

		final Intent[] done = new Intent[1];
		// The assignment inside the lambda keeps the intent that ended the wait, so it can be
		// checked and launched after polling finds that the submit started ActRegComplete.
		Support.waitUntil(() -> (done[0] = shadowOf(one).getNextStartedActivity()) != null);
		assertEquals(ActRegComplete.class.getName(), done[0].getComponent().getClassName());
		JsonObject u = server.users.get(id);
		assertEquals(1, u.get("courier_status").getAsInt());
		assertEquals("阿依古丽 买买提", u.get("real_name").getAsString());
		assertEquals("南山区", u.get("courier_district").getAsString());
		assertEquals("[1,2]", u.get("skills").toString());
		// Uploads are keyed by user id and then by field name; both photo fields must be present.
		Map<String, byte[]> files = server.area(AccountApi.class).uploads.get(id);
		assertTrue(files.containsKey("id_card_hand_pic") && files.containsKey("id_card_front_pic"));
		assertEquals(1, App.pref.getInt(Confige.Key.courier_status, 0));

		ActRegComplete complete = Support.launch(done[0]);
		Support.click(complete, R.id.btn_complete);
		// Handing the completion screen's result back must finish the certification screen.
		shadowOf(one).receiveResult(done[0], shadowOf(complete).getResultCode(), shadowOf(complete).getResultIntent());
		assertTrue(one.isFinishing());
	}

	@Test
	public void cityPickerOpensAfterAnEmptyLoadAndTakesOnlyLoadedCities() {
		Support.loggedIn(server, "13800000402");
		ActRegOne one = Support.launch(new Intent(RuntimeEnvironment.getApplication(), ActRegOne.class));
		AccountApi places = server.area(AccountApi.class);
		// Copied so the provinces can be restored after the list is emptied.
		Map<String, String[]> provinces = new LinkedHashMap<>(places.provinces);
		// no provinces come back the first time, so no picker shows; the next tap opens it
		places.provinces.clear();
		List<Runnable> held = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		Support.click(one, R.id.tv_city);
		// The held province request runs here on the test thread and returns an empty list, so no
		// alert dialog is ever created.
		held.remove(0).run();
		Support.waitUntil(() -> true);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		places.provinces.putAll(provinces);
		places.provinces.put("650000", new String[] {"0", "新疆维吾尔自治区"}); // no cities on the stand-in
		ShadowPausedAsyncTask.overrideExecutor(null);
		Support.click(one, R.id.tv_city);
		Support.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		Dialog wheels = ShadowAlertDialog.getLatestAlertDialog();
		TextView city = (TextView) one.findViewById(R.id.tv_city);

		// confirm before the cities of the new province came back, then after none came back
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		toLast(wheels.findViewById(R.id.id_province));
		wheels.findViewById(R.id.btn_confirm).performClick();
		assertEquals("", city.getText().toString());
		ShadowPausedAsyncTask.overrideExecutor(null);
		// Released with normal execution restored, the answer has no cities and the screen toasts
		// "暂无城市信息"; a second confirm still sets nothing and leaves the dialog open.
		release(held, 0);
		Support.waitUntil(() -> "暂无城市信息".equals(ShadowToast.getTextOfLatestToast()));
		wheels.findViewById(R.id.btn_confirm).performClick();
		assertEquals("", city.getText().toString());
		assertTrue(wheels.isShowing());
	}

	@Test
	public void photoDialogLeftWithBackServesTheReopenedScreen() throws Exception {
		Support.loggedIn(server, "13800000403");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ActRegOne.class);
		ActivityController<ActRegOne> first = Robolectric.buildActivity(ActRegOne.class, open).setup();
		Support.click(first.get(), R.id.img_card_id);
		// Back dismisses the photo dialog and the first screen is then destroyed; the next screen
		// launched with the same intent must still get its gallery result into its own frame.
		ShadowDialog.getLatestDialog().onBackPressed();
		first.pause().stop().destroy();

		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
		pickPhoto(Support.launch(open), R.id.img_card_id, png);
	}

	@Test
	public void completeScreenWithoutStatusKeepsItsText() {
		ActRegComplete complete = Support.launch(new Intent(RuntimeEnvironment.getApplication(), ActRegComplete.class));
		// Opened with no status given, the button keeps its text "等待审核".
		assertEquals("等待审核", ((TextView) complete.findViewById(R.id.btn_complete)).getText().toString());
	}
}
