/*
 * Drives the courier profile page under Robolectric against a fresh stub server per test, checking
 * both what the page shows and what the server stored. setUp signs up a user, marks them as a
 * certified courier on the courier side in the prefs and in the server's user record, and gives
 * that record a name, about text and two skills. Each test opens the page from the launcher
 * activity's drawer head and waits for the name to load before acting. Screens the page opens are
 * launched from the intents its clicks return, and returnResult hands a finished screen's result
 * back to the page by hand.
 */
package com.selveno.fastdoor.iteration.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.Support;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.iteration.activity.NewPageActivity;
import com.selveno.fastdoor.iteration.view.FlowLayout;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.AccountApi;
import stubserver.CourierApi;
import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The courier page of a certified courier, reached from the drawer's head (ll_logined). */
@RunWith(RobolectricTestRunner.class)
public class CourierPageFragmentTest {

	private StubServer server;
	private int user;
	/**
	 * The server's own JsonObject for the user: setUp's edits change what the page loads, and
	 * tests read it back to see what the app saved.
	 */
	private JsonObject record;

	@Before
	public void setUp() throws Exception {
		server = Support.server();
		// The mock location gives the same city and district that the prefs below store.
		LocationClient.setMockLocation(39.915, 116.404, "北京市", "东城区");
		user = Support.loggedIn(server, "13800000031");
		// identity 1 and courier_status 2 are the same values Courier.loggedIn uses for a
		// certified courier on the courier side.
		App.pref.edit().putInt(Confige.Key.identity, 1).putInt(Confige.Key.courier_status, 2)
				.putString(Confige.Key.city, "北京市").putString(Confige.Key.district, "东城区").commit();
		record = server.users.get(user);
		// The server-side status has to agree with the prefs' value of 2, because profileShown
		// expects the page to show the certified label from the loaded profile.
		record.addProperty("courier_status", 2);
		record.addProperty("real_name", "李骑士");
		record.addProperty("gender", 1);
		record.addProperty("about", "五年跑腿经验");
		// Skill ids 1 and 2 come back as the two tags that profileShown and the skills test
		// expect, in this order.
		JsonArray skills = new JsonArray();
		skills.add(1);
		skills.add(2);
		record.add("skills", skills);
		// Posted shares are held statically, so they are cleared here to let pageSharedToWeChat
		// count only its own post.
		UMSocialService.clearPostedShares();
	}

	@After
	public void tearDown() {
		// The mock location is static too, so it is cleared before the next test sets it again.
		LocationClient.clearMockLocation();
		server.stop();
	}

	/** ActMainNew (courier side), the drawer's head, the courier page with the profile loaded. */
	private NewPageActivity openPage() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity main = Support.launch(launch);
		// The drawer head's click returns the intent it started; NewPageActivity uses its
		// fragmentName extra to pick the fragment it hosts.
		Intent intent = Support.click(main, R.id.ll_logined);
		assertEquals(CourierPageFragment.class.getName(), intent.getStringExtra("fragmentName"));
		NewPageActivity page = Support.launch(intent);
		// The profile arrives asynchronously; every caller reads the page only after the name
		// field shows the name set in setUp.
		Support.waitUntil(() -> "李骑士".equals(text(page, R.id.tv_name)));
		return page;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Each tag is followed by ';', so two tags give "a;b;" and an empty FlowLayout gives "", the
	 * string the last skills round expects.
	 */
	private static String tags(Activity page) {
		FlowLayout skills = page.findViewById(R.id.flowLayout_skills);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < skills.getChildCount(); i++) {
			sb.append(((TextView) skills.getChildAt(i)).getText()).append(';');
		}
		return sb.toString();
	}

	/** Hands the result of the page the test opened from the page back to its opener. */
	private static void returnResult(Activity opener, Intent opened, Activity result) {
		// The opened screen must have finished already, so its result code and intent are final
		// when they are handed over.
		assertTrue(result.isFinishing());
		// The opened intent acts as the request, so the page's result handler sees the same
		// request it started with.
		shadowOf(opener).receiveResult(opened, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void profileShown() {
		int other = server.area(AccountApi.class).addUser("13800000032", "secret1");
		// Scores 4 and 5 give the count of 2 and the average (4 + 5) / 2 = 4.5 checked below; the
		// second comment counts although its text is empty.
		server.area(CourierApi.class).addComment(user, other, 4, "很快", null);
		server.area(CourierApi.class).addComment(user, other, 5, "", null);
		NewPageActivity page = openPage();
		assertEquals("已认证", text(page, R.id.tv_audit_status));
		assertEquals("五年跑腿经验", text(page, R.id.tv_about));
		assertEquals("13800000031", text(page, R.id.tv_mobile));
		assertEquals("2", text(page, R.id.tv_comment_count));
		assertEquals("4.5", text(page, R.id.tv_comment_score));
		assertEquals("跑腿代购;同城配送;", tags(page));
	}

	@Test
	public void backgroundPictureFromGalleryIsUploaded() throws Exception {
		NewPageActivity page = openPage();
		// Picking a background takes two dialogs: a confirm dialog first, then a source dialog
		// offering the gallery.
		page.findViewById(R.id.iv_courier_bg).performClick();
		shadowOf(getMainLooper()).idle();
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.tv_detail_content).performClick();
		shadowOf(getMainLooper()).idle();
		Dialog from = ShadowDialog.getLatestDialog();
		from.findViewById(R.id.photo_open_galerry).performClick();
		shadowOf(getMainLooper()).idle();
		Intent pick = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

		// A real 40x20 PNG with one coloured pixel, so that decoding the picked file gives a
		// non-empty image to upload.
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		BufferedImage img = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
		img.setRGB(3, 3, 0x3366CC);
		ImageIO.write(img, "png", png);
		// Stands in for the gallery returning the file as the picked Uri.
		shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

		Support.waitUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		byte[] stored = server.area(CourierApi.class).backgroundPic(user);
		assertNotNull(stored);
		assertTrue(stored.length > 0);
		// The server records a URL under its background-picture path once it has stored the bytes.
		assertTrue(record.get("background_pic_url").getAsString().contains(CourierApi.BG_PIC_PATH));
	}

	@Test
	public void aboutEdited() {
		NewPageActivity page = openPage();
		// The about row hands the current text to the editor as an extra, so the editor starts
		// with it filled in.
		Intent i = Support.click(page, R.id.ll_about);
		assertEquals("五年跑腿经验", i.getStringExtra("key_about_text"));
		NewPageActivity editor = Support.launch(i);
		((EditText) editor.findViewById(R.id.et_about)).setText("东城区专送，准时");
		editor.findViewById(R.id.btn_save).performClick();
		// The editor finishes only after the save, so the server record already holds the new text
		// when the next line reads it.
		Support.waitUntil(editor::isFinishing);
		assertEquals("东城区专送，准时", record.get("about").getAsString());

		returnResult(page, i, editor);
		assertEquals("东城区专送，准时", text(page, R.id.tv_about));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void skillsRemovedOneByOneAndPageShowsWhatIsLeft() {
		NewPageActivity page = openPage();
		// the second round unticks the last skill: the page then shows no tags
		String[][] rounds = {{"同城配送", "跑腿代购;"}, {"跑腿代购", ""}};
		// Each round pairs the skill label to untick with the tags the page should show
		// afterwards, so the server's array shrinks from 2 to 1 to 0.
		for (String[] round : rounds) {
			Intent i = Support.click(page, R.id.ll_skill);
			assertEquals(SkillChooseFragment.class.getName(), i.getStringExtra("fragmentName"));
			NewPageActivity chooser = Support.launch(i);
			ListView list = chooser.findViewById(R.id.listView_skill);
			// The skill list loads from the server, so the wait lasts until its adapter is set and
			// at least one row is laid out.
			Support.waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);

			// This is the row holding the label, or the nearest ancestor with a click listener; a
			// missing label gives null and the click fails.
			View cell = clickableWithText(list, round[0]);
			cell.performClick();
			chooser.findViewById(R.id.btn_submit).performClick();
			Support.waitUntil(chooser::isFinishing);
			assertEquals("提交成功，立即生效", ShadowToast.getTextOfLatestToast());
			assertEquals(round[1].isEmpty() ? 0 : 1, record.getAsJsonArray("skills").size());

			returnResult(page, i, chooser);
			// The page may reload its tags asynchronously after the result, so the test waits for
			// the expected string rather than reading it once.
			Support.waitUntil(() -> round[1].equals(tags(page)));
		}
	}

	@Test
	public void commentsListed() {
		int other = server.area(AccountApi.class).addUser("13800000033", "secret1");
		server.area(CourierApi.class).addComment(user, other, 5, "服务很好", null);
		server.area(CourierApi.class).addComment(user, other, 3, "有点慢", null);
		NewPageActivity page = openPage();
		Intent i = Support.click(page, R.id.ll_comment);
		assertEquals(CourierCommentFragment.class.getName(), i.getStringExtra("fragmentName"));
		NewPageActivity comments = Support.launch(i);
		ListView list = comments.findViewById(R.id.lv_comment);
		Support.waitUntil(() -> list.getCount() == 2);
		String shown = Support.visibleText(comments);
		// The comment added last is shown first, so the list is in the reverse of the order the
		// comments were added.
		assertTrue(shown, shown.indexOf("有点慢") >= 0 && shown.indexOf("有点慢") < shown.indexOf("服务很好"));
		// The commenter's phone number is shown with its middle four digits masked.
		assertTrue(shown, shown.contains("138****0033"));
	}

	@Test
	public void pageSharedToWeChat() {
		// a WeChat app that takes shared text
		ComponentName wx = new ComponentName("com.tencent.mm", "com.tencent.mm.ShareActivity");
		// Registers an activity in the WeChat package with the shadow package manager; without the
		// filter below no app would take a text/plain ACTION_SEND.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(wx);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		try {
			filter.addDataType("text/plain");
		} catch (IntentFilter.MalformedMimeTypeException e) {
			throw new AssertionError(e);
		}
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(wx, filter);

		NewPageActivity page = openPage();
		// The title bar's right menu opens the share dialog instead of starting an activity, so
		// the returned intent is ignored.
		Support.click(page, R.id.tv_right_menu);
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share.isShowing());
		share.findViewById(R.id.share_wx_friend).performClick();
		shadowOf(getMainLooper()).idle();

		// The stubbed share service records every post; exactly one must come from the single
		// click.
		List<SocializeEntity> posted = UMSocialService.getPostedShares();
		assertEquals(1, posted.size());
		assertEquals(SHARE_MEDIA.WEIXIN, posted.get(0).platform);
		WeiXinShareContent content = (WeiXinShareContent) posted.get(0).shareMedia;
		assertEquals("骑士李骑士的微名片", content.getTitle());
		assertEquals("五年跑腿经验", content.getShareContent());
		// The share link is Confige.shareCourierPage with the user id appended.
		assertTrue(content.getTargetUrl(), content.getTargetUrl().endsWith(Confige.shareCourierPage + user));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// Besides the post, the page also starts a send intent aimed at the WeChat package,
		// carrying the about text.
		Intent sent = shadowOf(page).getNextStartedActivity();
		assertEquals("com.tencent.mm", sent.getPackage());
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("五年跑腿经验"));
	}

	/** The clickable view (or ancestor) that holds a TextView with the text. */
	private static View clickableWithText(View root, String text) {
		// Depth-first in child order, so the first TextView whose text matches wins; contentEquals
		// compares against any CharSequence.
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			View v = root;
			// Walks up from the matching TextView to the first view with a click listener; the
			// result is null if no ancestor has one.
			while (v != null && !v.hasOnClickListeners()) {
				v = (View) v.getParent();
			}
			return v;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = clickableWithText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		// Reached only when no TextView under root holds the text.
		return null;
	}
}
